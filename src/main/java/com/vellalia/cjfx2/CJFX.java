/*
 * The game's Cocos2d-x activity; onCreate lets the superclass set up first, then passes this
 * activity to OtherClass.init.
 */
package com.vellalia.cjfx2;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主Activity
 */
public class CJFX extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OtherClass.getInstance().init(this);
	}
}
