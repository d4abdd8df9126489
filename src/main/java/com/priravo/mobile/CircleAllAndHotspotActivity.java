/*
 * Hosts two forum list fragments in one container behind a left and right tab pair, and passes
 * both of them the forumName extra from the starting intent. onCreate builds or restores the
 * fragments, then ControlFmState shows one and hides the other. Tab clicks call it again and
 * restyle the two tabs and the strip behind them. The send icon opens the posting screen with the
 * same forumName.
 */
package com.priravo.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priravo.mobile.fragment.CircleLeftFragment;
import com.priravo.mobile.fragment.CircleRightFragment;

public class CircleAllAndHotspotActivity extends FragmentActivity implements OnClickListener{
	
	private ImageView iv_back;//返回按钮
	private ImageView iv_send;//发表按钮
	private TextView tv_left;//左边(所有讨论)
	private TextView tv_right;//右边(新鲜事)
	private LinearLayout ll_lr;//添加整个布局背景
	
	private FragmentManager fManager; 
	private Fragment leftFragment; 
	private Fragment rightFragment; 
	private Fragment[] fragments;
	
	private String forumName=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circleall_hotspot);
		
		// forumName is null when the intent has no such extra, and it is passed on unchanged to
		// both fragments and to the send screen.
		forumName=getIntent().getStringExtra("forumName");
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_send=(ImageView) findViewById(R.id.iv_send);
		tv_left=(TextView)findViewById(R.id.tv_left);
		tv_right=(TextView)findViewById(R.id.tv_right);
		ll_lr=(LinearLayout)findViewById(R.id.ll_lr);
		
		iv_send.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		
		
		
		 fManager = getSupportFragmentManager(); 
		 leftFragment = new CircleLeftFragment(); 
		 Bundle argleft=new Bundle();
		 argleft.putString("forumName", forumName);
		 leftFragment.setArguments(argleft);
		 
		 rightFragment = new CircleRightFragment(); 
		 Bundle argright=new Bundle();
		 argright.putString("forumName", forumName);
		 rightFragment.setArguments(argright);
		 
		 // Index 0 holds the left tab and index 1 the right, and the restore branch below
		 // overwrites these slots by the same indexes.
		 fragments = new Fragment[] { leftFragment, rightFragment }; 
		 
		 // Both fragments share one container and stay added; tabs switch only by show and hide,
		 // so each keeps its state. A recreated activity takes back the two it had instead.
		 if (savedInstanceState == null) {
			 fManager.beginTransaction().add(R.id.fra_content, leftFragment, getResources().getString(R.string.allcircle_e)).commit();
			 fManager.beginTransaction().add(R.id.fra_content, rightFragment, getResources().getString(R.string.hotspot_e)).commit();
		 } else {
			 // The lookups use the same string resources as the tags given in the add calls, so
			 // changing either resource breaks restoring; the fragments built above are then no
			 // longer referenced.
			 fragments[0] = leftFragment = fManager.findFragmentByTag(getResources().getString(R.string.allcircle_e));
			 fragments[1] = rightFragment = fManager.findFragmentByTag(getResources().getString(R.string.hotspot_e));
		 }
		 // Starts on the left tab, whether the fragments were just added or restored.
		 ControlFmState(leftFragment);
		
	}
	
	/**
	 * 控制Fragment的显示
	 * @param fragment
	 */
	private void ControlFmState(Fragment fragment) { 
		
		// Compares by reference, so the argument must be the very object stored in fragments;
		// every other entry is hidden, with one transaction per fragment.
		int m=fragments.length;
		for (int i=0;i<m;i++) 
		{ 
			if(fragment == fragments[i]) 
			{
					fManager.beginTransaction().show(fragments[i]).commit(); 
				
			} else 
			{ 
				fManager.beginTransaction().hide(fragments[i]).commit(); 
			} 
		} 
	}
	
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_left:
			ControlFmState(leftFragment);
			// The selected tab gets the white background and the common text colour, and the other
			// tab gets the blue background and white text; the right-tab case mirrors this.
			tv_left.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top_left));
			tv_left.setTextColor(getResources().getColor(R.color.common));
			tv_right.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_blue_top_right));
			tv_right.setTextColor(getResources().getColor(R.color.white));
			
			ll_lr.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top));
			
			break;
		case R.id.tv_right:
			ControlFmState(rightFragment);
			tv_right.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top_right));
			tv_right.setTextColor(getResources().getColor(R.color.common));
			tv_left.setTextColor(getResources().getColor(R.color.white));
			tv_left.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_blue_top_left));
			
			ll_lr.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top));
			
			break;
		case R.id.iv_send:
			// Opens the posting screen for the same forum.
			Intent intent=new Intent(CircleAllAndHotspotActivity.this,SendCircleinfoActivity.class);
			intent.putExtra("forumName", forumName);
			startActivity(intent);
			break;

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
