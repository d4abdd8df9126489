/*
 * Third registration step: keeps the chosen option's label under "grade" in the "registersp"
 * preferences, then opens the fourth step. The activity adds itself to PublicWay.SignupList so the
 * last step can finish every registration screen at once. The label is written on creation and on
 * every change, so the stored value always matches the current choice.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priravo.mobile.utils.PublicWay;
import com.priravo.mobile.widget.MyRadioGroup;

/**
 * 注册 第三页
 *
 */
public class Register3Activity extends Activity implements OnClickListener{
	
	private SharedPreferences registerSp;
	private TextView tv_next;
	private MyRadioGroup rg_choose3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_choose3);
		PublicWay.SignupList.add(this);
		registerSp = getSharedPreferences("registersp", Context.MODE_PRIVATE);
		tv_next = (TextView) findViewById(R.id.tv_next);
		rg_choose3 = (MyRadioGroup) findViewById(R.id.rg_choose3);
		
		final Editor editor=registerSp.edit();
		// Saves the preselected option right away, so "grade" is set even if the user moves on
		// without touching the group.
		editor.putString("grade", ((RadioButton)findViewById(rg_choose3.getCheckedRadioButtonId())).getText().toString());
		editor.commit();
		
		tv_next.setOnClickListener(this);
		
		//RadioButton 监听 点击事件 Selector
		rg_choose3.setOnCheckedChangeListener(
				new MyRadioGroup.OnCheckedChangeListener(){
		    public void onCheckedChanged(MyRadioGroup rGroup, int checkedId) {
		    	int radioButtonId = rGroup.getCheckedRadioButtonId();
		    	RadioButton rb = (RadioButton)findViewById(radioButtonId);
		    	editor.putString("grade", rb.getText().toString());
		    	editor.commit();
		    }
		});
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_next:
			// Moving on does not finish this screen; it stays behind until the last step finishes
			// every activity in SignupList.
			Intent intent = new Intent(Register3Activity.this,Register4Activity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
