/*
 * Two custom radio groups choose a major and a training status, and the label text of each checked
 * button is written to the "registersp" preferences under "major" and "train". The preset choices
 * are saved once in onCreate, then each change overwrites its own key through one shared editor.
 * The activity adds itself to PublicWay.SignupList, and the next button opens Register3Activity
 * without finishing this screen.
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
 * 注册 第二页：选择专业和培训情况
 *
 */
public class Register1Activity extends Activity implements OnClickListener{
	
	private SharedPreferences registerSp;
	private TextView tv_next;
	private MyRadioGroup rg_choose1;
	private MyRadioGroup rg_choose2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_choose1);
		PublicWay.SignupList.add(this);
		registerSp = getSharedPreferences("registersp", Context.MODE_PRIVATE);
		tv_next = (TextView) findViewById(R.id.tv_next);
		rg_choose1 = (MyRadioGroup) findViewById(R.id.rg_choose1);
		rg_choose2 = (MyRadioGroup) findViewById(R.id.rg_choose2);
		
		// One editor is shared by both listeners; each commit writes everything put so far,
		// synchronously.
		final Editor editor=registerSp.edit();
		// Saved before any listener exists so both keys hold the preset choices even if the user
		// never taps; this needs each group to start with a button checked.
		editor.putString("major", ((RadioButton)findViewById(rg_choose1.getCheckedRadioButtonId())).getText().toString());
		editor.putString("train", ((RadioButton)findViewById(rg_choose2.getCheckedRadioButtonId())).getText().toString());
		editor.commit();
		
		tv_next.setOnClickListener(this);
		
		rg_choose1.setOnCheckedChangeListener(
				new MyRadioGroup.OnCheckedChangeListener(){
		    public void onCheckedChanged(MyRadioGroup rGroup, int checkedId) {
		    	// The label is read through the group's checked id; the button's text, not its id,
		    	// is what gets stored.
		    	RadioButton rb = (RadioButton)findViewById(rGroup.getCheckedRadioButtonId());
		    	editor.putString("major", rb.getText().toString());
		    	editor.commit();
		    }
		});
		rg_choose2.setOnCheckedChangeListener(
				new MyRadioGroup.OnCheckedChangeListener(){
		    public void onCheckedChanged(MyRadioGroup rGroup, int checkedId) {
		    	RadioButton rb = (RadioButton)findViewById(rGroup.getCheckedRadioButtonId());
		    	editor.putString("train", rb.getText().toString());
		    	editor.commit();
		    }
		});
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_next:
			Intent intent = new Intent(Register1Activity.this,Register3Activity.class);
			// This screen stays on the back stack, so going back lets the user change a choice,
			// which rewrites the same key.
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
