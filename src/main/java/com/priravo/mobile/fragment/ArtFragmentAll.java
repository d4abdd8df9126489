/*
 * Hosts five boards under one radio group. Three boards are child fragments, added once to the
 * same container and switched with show and hide. The other two are list views in the same layout,
 * switched by visibility. showPanel takes a fragment index, or -1 or -2 for the two lists, and for
 * every value the radio group passes it leaves exactly one board visible.
 */
package com.priravo.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.priravo.mobile.R;
import com.priravo.mobile.adapter.ArtCircleAdapterAll;
import com.priravo.mobile.adapter.ArtFragmentAllItem3Adapter;

/**
 * 艺考圈 "全部"：五个版块面板（综合、院校、专业、省份、分类），上方单选切换。
 * 专业面板没有自己的 fragment，直接用 ArtFragmentAllItem3Adapter 的列表；分类面板用 ArtCircleAdapterAll
 */
public class ArtFragmentAll extends Fragment implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Root view kept across view recreation, so the child fragments and adapters are built only
	 * once.
	 */
	private View view;
	private RadioGroup rg_all;
	private ListView lv_majors;
	private ListView lv_categories;
	private FragmentManager fManager;
	private Fragment[] fragments;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the kept view is detached from its old container
		// before it is returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.art_fragmentall, null);
			rg_all = (RadioGroup) view.findViewById(R.id.rg_all);
			lv_majors = (ListView) view.findViewById(R.id.lv_majors);
			lv_majors.setAdapter(new ArtFragmentAllItem3Adapter(getActivity()));
			lv_categories = (ListView) view.findViewById(R.id.lv_categories);
			lv_categories.setAdapter(new ArtCircleAdapterAll(getActivity()));

			fManager = getChildFragmentManager();
			// The array order gives the indices that showPanel uses: 0 is item 1, 1 is item 2 and
			// 2 is item 4. Every add is committed before the first showPanel, so the hide
			// transactions queue after the adds.
			fragments = new Fragment[] { new ArtFragmentAllItem1(), new ArtFragmentAllItem2(), new ArtFragmentAllItem4() };
			for (int i = 0; i < fragments.length; i++) {
				fManager.beginTransaction().add(R.id.fra_content_all, fragments[i]).commit();
			}
			showPanel(0);
			rg_all.setOnCheckedChangeListener(this);
		}
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The third button shows the majors list (-1) and the fifth shows the categories list
		// (-2), which is why the fragment indices skip those two buttons.
		switch (checkedId) {
		case R.id.rb_all1:
			showPanel(0);
			break;
		case R.id.rb_all2:
			showPanel(1);
			break;
		case R.id.rb_all3:
			showPanel(-1);
			break;
		case R.id.rb_all4:
			showPanel(2);
			break;
		case R.id.rb_all5:
			showPanel(-2);
			break;
		default:
			break;
		}
	}

	// 显示第 index 个版块 fragment，其余隐藏；index 为 -1 时显示专业列表，-2 时显示分类列表
	private void showPanel(int index) {
		for (int i = 0; i < fragments.length; i++) {
			if (i == index)
				fManager.beginTransaction().show(fragments[i]).commit();
			else
				fManager.beginTransaction().hide(fragments[i]).commit();
		}
		lv_majors.setVisibility(index == -1 ? View.VISIBLE : View.GONE);
		lv_categories.setVisibility(index == -2 ? View.VISIBLE : View.GONE);
	}
}
