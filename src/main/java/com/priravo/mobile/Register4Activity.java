/*
 * Fourth registration step: follows the same pattern as the third, but stores the chosen label
 * under "score" in "registersp". The value is written on creation from the preselected button and
 * again on every change, so it always matches the current choice. Register5Activity later sends it
 * with the registration request.
 */
package com.priravo.mobile;

import android.annotation.SuppressLint;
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
 * 注册 第四页
 *
 */
public class Register4Activity extends Activity implements OnClickListener{
	
	private SharedPreferences registerSp;
	private TextView tv_next;
	private MyRadioGroup rg_choose4;
	@SuppressLint("CommitPrefEdits")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_choose4);
		PublicWay.SignupList.add(this);
		registerSp = getSharedPreferences("registersp", Context.MODE_PRIVATE);
		tv_next = (TextView) findViewById(R.id.tv_next);
		rg_choose4 = (MyRadioGroup) findViewById(R.id.rg_choose4);
		final Editor editor=registerSp.edit();
		// Writing the preselected button at once means "score" exists even if the user never
		// touches the group.
		editor.putString("score", ((RadioButton)findViewById(rg_choose4.getCheckedRadioButtonId())).getText().toString());
		editor.commit();
		
		tv_next.setOnClickListener(this);
		
		//RadioButton 监听 点击事件 Selector
		rg_choose4.setOnCheckedChangeListener(
				new MyRadioGroup.OnCheckedChangeListener(){
		    // The listener re-reads the group's checked id rather than using checkedId, then
		    // commits through the same editor created above.
		    public void onCheckedChanged(MyRadioGroup rGroup, int checkedId) {
		    	int radioButtonId = rGroup.getCheckedRadioButtonId();
		    	RadioButton rb = (RadioButton)findViewById(radioButtonId);
		    	editor.putString("score", rb.getText().toString());
		    	editor.commit();
		    }
		});
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_next:
			Intent intent = new Intent(Register4Activity.this,Register5Activity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
