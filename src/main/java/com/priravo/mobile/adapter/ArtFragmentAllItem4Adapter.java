/*
 * Lists the title4_array entries as rows, each with an asset icon, a title and a description split
 * from the entry, a post button, and a count fetched over HTTP. getView binds the static parts. It
 * then calls getData, which requests one JSON document of counts for every forum. getNumInfos
 * parses that document into a CircleNumInfo. The callback writes the row's total only if the count
 * view is still tagged with the same row. A tap on the post button opens SendCircleinfoActivity
 * with the row's forum name.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.priravo.mobile.R;
import com.priravo.mobile.SendCircleinfoActivity;
import com.priravo.mobile.entity.CircleNumInfo;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.widget.CircleImageView;

import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONObject;

public class ArtFragmentAllItem4Adapter extends BaseAdapter {

	private Context mContext;
	private String[] titles;
	private Handler_Network network;

	/**
	 * The loader and options are built in the constructor but not read by getView, which sets
	 * icons directly from assets.
	 */
	private ImageLoader loader = null;
	private DisplayImageOptions options = null;

	public ArtFragmentAllItem4Adapter(Context context) {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		this.mContext = context;
		this.titles = mContext.getResources().getStringArray(R.array.title4_array);
		this.network = new Handler_Network();
	}
	
	
	/**
	 * Thirty-one asset names, indexed by row position. getView reads this only for positions below
	 * 31.
	 */
	private String[] icons = new String[] { "sf1.png", "sf2.png", "sf3.png",
			"sf4.png", "sf5.png", "sf6.png", "sf7.png",
			"sf8.png", "sf9.png", "sf10.png", "sf11.png",
			"sf12.png", "sf13.png", "sf14.png", "sf15.png",
			"sf16.png", "sf17.png", "sf18.png", "sf19.png",
			"sf20.png", "sf21.png", "sf22.png", "sf23.png",
			"sf24.png", "sf25.png", "sf26.png", "sf27.png",
			"sf28.png", "sf29.png", "sf30.png", "sf31.png", };



	/**
	 * Opens the named asset and decodes it into a Drawable. Any failure, such as a missing file,
	 * is printed, and the method returns null.
	 */
	private Drawable getImageFromAssetsFile(String fileName) {  
        Drawable image = null;  
        AssetManager am = mContext.getResources().getAssets();  
        try {  
            InputStream is = am.open(fileName);  
            image = Drawable.createFromStream(is, null);  
            is.close();  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return image; 
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.art_fragmentall_item1_adapter, null);
			holder.civ_icon = (CircleImageView) convertView
					.findViewById(R.id.civ_icon);
			holder.tv_top_title = (TextView) convertView
					.findViewById(R.id.tv_top_title);
			holder.tv_top_des = (TextView) convertView
					.findViewById(R.id.tv_top_des);
			holder.tv_fatie = (TextView) convertView
					.findViewById(R.id.tv_fatie);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The drawable is fetched and sized on each bind, 35 by 35 pixels at the text's left, with
		// 10 pixels of padding.
		Drawable drawable = mContext.getResources()
				.getDrawable(R.drawable.fatie);
		/** 这一步必须要做,否则不会显示. */
		drawable.setBounds(0, 0, 35, 35);
		holder.tv_fatie.setCompoundDrawables(drawable, null, null, null);
		holder.tv_fatie.setCompoundDrawablePadding(10);

		// The anonymous listener captures the final position, so each bind replaces the recycled
		// view's listener with one for the current row.
		holder.tv_fatie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SendCircleinfoActivity.class);
				intent.putExtra("forumName", titles[position].split("\\|")[0]);
				mContext.startActivity(intent);
			}
		});

		// The bound of 31 matches the length of icons.
		if(position < 31)
			holder.civ_icon.setImageDrawable(getImageFromAssetsFile(icons[position]));
		
		// A network request is started on every bind, so scrolling back over a row fetches again.
		getData(holder.tv_num, position);

		// The entry must contain at least one '|', or txts[1] throws. Example: "Beijing|Regional
		// forum" gives title "Beijing" and description "Regional forum".
		String[] txts = titles[position].split("\\|");

		holder.tv_top_title.setText(txts[0]);
		holder.tv_top_des.setText(txts[1]);

		return convertView;
	}

	// Loads the post counts and shows the total of region p in the given view
	private void getData(final TextView view, final int p) {
		// With no network, a toast is shown and no request is made, so the count view keeps
		// whatever text it had.
		if (!Handler_Network.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		} else {

			RequestParams params = new RequestParams();
			// The view is tagged with the row it is requested for, as it may be reused before the
			// reply arrives.
			view.setTag(p);

			// The whole counts document is fetched for one row. Rows do not share the response.
			HttpHelper.getdetail1("http://api.example/api/column_community.php?k=YOUR_API_KEY&a=gzx", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							try {
								// The body is decoded as UTF-8 before it is parsed as JSON.
								String result = new String(arg2, "utf-8");
								CircleNumInfo numInfo = getNumInfos(result
										.toString());
								// Writes only while the view still shows row p. numInfo is null
								// when the body is not valid JSON. That failure, like a p past the
								// end of titleItem4, lands in the catch below. titleItem4 follows
								// tilte_item4 order, so row p must match tilte_item4[p].
								if (view.getTag().equals(p))
								view.setText(Html.fromHtml(numInfo.titleItem4
										.get(p).all));
							} catch (Exception e) {
								e.printStackTrace();
								Log.i("tag---", "msg--message-userurl->"
										+ "come in detail catch");
							}
						}

						// A failed request is only logged. The count view is left unchanged.
						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							Log.i("tag---", "msg--message-userurl->"
									+ "come in detail1 fail");
						}

					});

		}
	}

	/**
	 * Reads a JSON object keyed by forum name, where each value holds "all" and "today" strings.
	 * The tables below set both the lookup keys and the order of the resulting lists. If the text
	 * is not a JSON object, null is returned. If a later key or field is missing, getJSONObject or
	 * getString throws after numInfo exists. The exception is printed, and a partly filled object
	 * is returned, holding only the items added before that point.
	 */
	protected CircleNumInfo getNumInfos(String result) {
		CircleNumInfo numInfo = null;

		String[] ss = new String[] { "一起去艺术留学吧", "三围，要的就是心跳！", "上海", "下笔，如有神助",
				"东棉花胡同39号-中戏", "书法专业讨论区", "云南", "人见人爱大上戏",
				"从美食追星聊到语文数学", "光影无忌", "内蒙古", "减肥变美日记", "努力向上爬的小学渣",
				"北京", "吉林", "四川", "坏情绪快走开", "天津", "学霸不服，专考重点", "宁夏",
				"安徽", "定福庄东街1号-中传", "山东", "山西", "广东", "广西", "成绩查询进行时", "我们都是好演员",
				"我的考试装备", "报我的曲目", "拿到证啦", "摄影专业讨论区", "播音专业讨论区", "文化课是硬道理",
				"新一代梵高养成记", "新疆", "星座根据地", "晒我的乐器", "晒我的舞蹈剧目", "晒晒我的专业老师",
				"晒照打分拼颜值", "服装化妆那些事儿", "模特空乘专业讨论区", "江苏", "江西", "河北",
				"河南", "浙江", "海南", "湖北", "湖南", "物色专业", "甘肃", "电影、诗书与我和笔",
				"福建", "秀我的自备稿件", "穿什么衣打什么扮", "统考联考", "编导专业讨论区",
				"美术专业讨论区", "考试组团互助", "考试经验交流区", "舞蹈专业讨论区", "艺考不过求出路",
				"花见花开爱浙传", "表演专业讨论区", "西土城路4号-北电", "西藏", "认识新朋友", "许愿墙",
				"贵州", "辽宁", "选择困难症患者聚集地", "重庆", "陕西", "难免会受伤...", "青海",
				"音乐专业讨论区", "首当其冲是南艺", "黑龙江" };

		// Looked up first. The position in this array becomes the position in titleItem1.
		String[] tilte_item1 = { "认识新朋友", "晒照打分拼颜值", "星座根据地", "许愿墙",
				"物色专业", "穿什么衣打什么扮", "我的考试装备", "从美食追星聊到语文数学",
				"减肥变美日记", "考试组团互助", "考试经验交流区", "拿到证啦", "文化课是硬道理",
				"一起去艺术留学吧", "坏情绪快走开", "统考联考", "努力向上爬的小学渣" };

		// Looked up second, filling titleItem2 in this order.
		String[] tilte_item2 = { "首当其冲是南艺", "西土城路4号-北电", "东棉花胡同39号-中戏",
				"定福庄东街1号-中传", "人见人爱大上戏", "花见花开爱浙传", "学霸不服，专考重点",
				"选择困难症患者聚集地" };

		// Nine groups matching the nine major rows of the list in the other adapter. The group
		// sizes are 3, 3, 2, 3, 3, 2, 2, 2, 2, for 22 names.
		String[][] tilte_item3 = {
				{ "电影、诗书与我和笔", "晒晒我的专业老师", "编导专业讨论区" },
				{ "秀我的自备稿件", "服装化妆那些事儿", "播音专业讨论区" },
				{ "我们都是好演员", "表演专业讨论区" },
				{ "报我的曲目", "晒我的乐器", "音乐专业讨论区" },
				{ "晒我的舞蹈剧目", "难免会受伤...", "舞蹈专业讨论区" },
				{ "新一代梵高养成记", "美术专业讨论区" },
				{ "光影无忌", "摄影专业讨论区" },
				{ "下笔，如有神助", "书法专业讨论区" },
				{ "三围，要的就是心跳！", "模特空乘专业讨论区" } };

		// Same shape as tilte_item3
		CircleNumInfo.titleItem[][] tilte_item31 = {
				{ null, null, null },
				{ null, null, null },
				{ null, null },
				{ null, null, null },
				{ null, null, null },
				{ null, null },
				{ null, null },
				{ null, null },
				{ null, null } };

		// Thirty-one names, the same count as icons and the 31 bound in getView. getData reads
		// titleItem4.get(p), so title4_array row p is tied to entry p here.
		String[] tilte_item4 = { "山东", "河北", "山西", "内蒙古", "河南", "湖北",
				"湖南", "广东", "广西", "安徽", "浙江", "江西", "江苏", "福建", "黑龙江",
				"吉林", "辽宁", "四川", "云南", "重庆", "陕西", "甘肃", "海南", "上海",
				"贵州", "西藏", "青海", "北京", "天津", "宁夏", "新疆" };

		try {
			JSONObject main = new JSONObject(result);
			numInfo = new CircleNumInfo();
			for (int i = 0; i < tilte_item1.length; i++) {
				JSONObject object = main.getJSONObject(tilte_item1[i]);
				CircleNumInfo.titleItem item = new CircleNumInfo.titleItem();
				item.all = object.getString("all");
				item.today = object.getString("today");
				item.titlename = tilte_item1[i];
				numInfo.titleItem1.add(item);
			}
			for (int i = 0; i < tilte_item2.length; i++) {
				JSONObject object = main.getJSONObject(tilte_item2[i]);
				CircleNumInfo.titleItem item = new CircleNumInfo.titleItem();
				item.all = object.getString("all");
				item.today = object.getString("today");
				item.titlename = tilte_item2[i];
				numInfo.titleItem2.add(item);
			}

			// Filled before tilte_item3 is read. A missing key among the major names leaves
			// titleItem1, titleItem2 and titleItem4 complete, but tilte_majors unset.
			for (int i = 0; i < tilte_item4.length; i++) {
				JSONObject object = main.getJSONObject(tilte_item4[i]);
				CircleNumInfo.titleItem item = new CircleNumInfo.titleItem();
				item.all = object.getString("all");
				item.today = object.getString("today");
				item.titlename = tilte_item4[i];
				numInfo.titleItem4.add(item);
			}

			// Each slot of tilte_item31 is written at the same [i][j] as its name, which is why
			// the two arrays need the same shape.
			for (int i = 0; i < tilte_item3.length; i++) {
				for (int j = 0; j < tilte_item3[i].length; j++) {
					JSONObject object = main.getJSONObject(tilte_item3[i][j]);
					CircleNumInfo.titleItem item = new CircleNumInfo.titleItem();
					item.all = object.getString("all");
					item.today = object.getString("today");
					item.titlename = tilte_item3[i][j];
					tilte_item31[i][j] = item;
				}
			}
			// Assigned only after every nested lookup succeeds.
			numInfo.tilte_majors = tilte_item31;
			System.out.println(numInfo.tilte_majors[0][0].all + "--i--->"
					+ numInfo.tilte_majors[0][0].today);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return numInfo;

	}

	@Override
	public int getCount() {
		// The row count comes from title4_array. Icons exist only for the first 31 rows.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		CircleImageView civ_icon;
		TextView tv_top_title;
		TextView tv_top_des;
		TextView tv_fatie;
		TextView tv_num;
	}

}
