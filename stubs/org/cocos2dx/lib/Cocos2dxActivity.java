// Stand-in for the Cocos2d-x engine activity: the engine's part kept here is handing PSNetwork its context.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.utils.PSNetwork;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PSNetwork.init(this);
    }
}
