/*
 * Fills a list of forum rows from the title1_array string resource, where each entry is a name and
 * a description split by a bar. getView binds a recycled row through a ViewHolder, loads its icon
 * from an asset file, wires a post button that opens SendCircleinfoActivity with the forum name,
 * and calls getData for the counts. getData sends one HTTP request per bound row. getNumInfos
 * parses the reply into a CircleNumInfo, and only the titleItem1 list, indexed by row position, is
 * shown. The row's TextView is tagged with its position before the request, so a late reply skips
 * a view that has moved to another row.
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

public class ArtFragmentAllItem1Adapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Raw "name|description" entries; the row count and getItem come straight from this array.
	 */
	private String titles[];
	private ImageLoader loader=null;
	private DisplayImageOptions options=null;
	/**
	 * Asset file names indexed by row position; getView reads one only for positions below 20.
	 */
	private String[] icons={"rd1.png","rd20.png","rd2.png","rd4.png","rd5.png","rd8.png","rd11.png","rd13.png","rd15.png","rd16.png","rd18.png","rd19.png"};
	private Handler_Network network;
	/**
	 * mContext is later used to start SendCircleinfoActivity without FLAG_ACTIVITY_NEW_TASK, so it
	 * needs to be an Activity context.
	 */
	public ArtFragmentAllItem1Adapter(Context context){
		loader=ImageLoader.getInstance();
		// Shows the placeholder icon while loading and on failure, caches on disk but not in
		// memory, and decodes as RGB_565 with in-sample scaling to keep bitmaps small.
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon)
		.showImageOnFail(R.drawable.icon)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		mContext = context;
		titles=mContext.getResources().getStringArray(R.array.title1_array);
		network = new Handler_Network();
	}
	/**
	 * Decodes an asset into a Drawable; a missing or unreadable file is logged and yields null.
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
		ViewHolder holder;
		// Inflating only when convertView is null lets scrolled-off rows be reused, and the holder
		// stored as the tag saves repeated findViewById lookups.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.art_fragmentall_item1_adapter, null);
			holder.civ_icon = (CircleImageView) convertView
					.findViewById(R.id.civ_icon);
			holder.tv_top_title=(TextView) convertView.findViewById(R.id.tv_top_title);
			holder.tv_top_des=(TextView) convertView.findViewById(R.id.tv_top_des);
			holder.tv_fatie=(TextView) convertView.findViewById(R.id.tv_fatie);
			holder.tv_num=(TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
	
		Drawable drawable = mContext.getResources().getDrawable(
				R.drawable.fatie);
		// setCompoundDrawables draws with the drawable's current bounds, so without setBounds the
		// icon would have zero size; here it is 35x35 pixels to the left of the text.
		drawable.setBounds(0, 0, 35, 35);
		holder.tv_fatie.setCompoundDrawables(drawable, null, null, null);
		holder.tv_fatie.setCompoundDrawablePadding(10);
		// A new listener is set on every bind so that it captures this call's position rather than
		// the one the recycled view was first built for.
		holder.tv_fatie
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,SendCircleinfoActivity.class);
						// split takes a regex, so the bar is escaped; an entry "Poetry|desc"
						// passes "Poetry".
						intent.putExtra("forumName", titles[position].split("\\|")[0]);
						mContext.startActivity(intent);
					}
				});
		// Rows at 20 or more set no icon and keep whatever a recycled view last showed.
		if(position<20){
			holder.civ_icon.setImageDrawable(getImageFromAssetsFile(icons[position]));
		
		}
		
		// Every bind sends a new request, so scrolling a row back into view fetches the counts
		// again.
		getData(holder.tv_num,position);
		// Each entry needs text after its bar: split drops trailing empty strings, so "name|"
		// gives one element and txts[1] throws.
		String[] txts=titles[position].split("\\|");
		holder.tv_top_title.setText(txts[0]);
		int maxLenth=16;
		// A 20-character description shows its first 16 characters plus "...", 19 in all; 16 or
		// fewer are shown whole.
		if(txts[1].length()>maxLenth){
			String tmpTxt = txts[1].substring(0, maxLenth);
			tmpTxt += "...";
			holder.tv_top_des.setText(tmpTxt);
		}else{
			holder.tv_top_des.setText(txts[1]);
		}
		return convertView;
	}
	
	class ViewHolder {
		CircleImageView civ_icon;
		TextView tv_top_title;
		TextView tv_top_des;
		TextView tv_fatie;
		TextView tv_num;
	}

	
	@Override
	public int getCount() {
		// The row count is the resource array length, independent of how many counts the server
		// returns.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids stay stable only while the array keeps its order.
		return position;
	}
	/** Loads the post counts and shows "today/all" for row p in the given view. */
	private void getData(final TextView view,final int p){
		// Offline, each bind shows a toast and sends no request, so scrolling can raise many
		// toasts while tv_num keeps its old text.
		if (!Handler_Network.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "您的网络出现问题啦", Toast.LENGTH_SHORT)
					.show();
		} else {
			RequestParams params = new RequestParams();
			// The view is tagged with the row it is requested for, as it may be reused before the
			// reply arrives.
			view.setTag(p);
			HttpHelper.getdetail1("http://api.example/api/column_community.php?k=API_KEY_PLACEHOLDER&a=gzx", params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
					// A failed request only logs; the count text stays as it was, which for a
					// reused view is another row's count.
					Log.i("tag---", "msg--message-userurl->come in detail1 fail");
				}
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String result = new String(arg2, "utf-8");
						// The bytes were decoded as UTF-8. If getNumInfos returns null, the
						// titleItem1 access below throws and the catch leaves the text alone.
						CircleNumInfo numInfo = getNumInfos(result.toString());
						 // Row p reads titleItem1, which is filled in tilte_chu order, so rows and
						 // tilte_chu must share one order. A row past its end throws, and the
						 // catch leaves the text unchanged. Today 3 and all 120 shows "3/120" with
						 // the 3 colored. A view since reused for another row is left alone.
						 if (view.getTag().equals(p))
						 view.setText(Html.fromHtml("<font color='#01aaef' >"+numInfo.titleItem1.get(p).today+"</font>" +
						 		"/"+numInfo.titleItem1.get(p).all));
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("tag---", "msg--message-userurl->come in detail catch");
					}
				}
			});
		}
	}
	/** Parses the "all"/"today" counts of each forum from the JSON response; null on error. */
	private CircleNumInfo getNumInfos(String result){
		// numInfo stays null only if the reply is not valid JSON; a later failure returns it with
		// the lists filled so far.
		CircleNumInfo numInfo =null;
		
		String[] titles={"一起去艺术留学吧","三围，要的就是心跳！","上海","下笔，如有神助","东棉花胡同39号-中戏",
				"书法专业讨论区","云南","人见人爱大上戏","从美食追星聊到语文数学","光影无忌","内蒙古","减肥变美日记",
				"努力向上爬的小学渣","北京","吉林","四川","坏情绪快走开","天津","学霸不服，专考重点","宁夏",
				"安徽","定福庄东街1号-中传","山东","山西","广东","广西","成绩查询进行时","我们都是好演员",
				"我的考试装备","报我的曲目","拿到证啦","摄影专业讨论区","播音专业讨论区","文化课是硬道理",
				"新一代梵高养成记","新疆","星座根据地","晒我的乐器","晒我的舞蹈剧目","晒晒我的专业老师","晒照打分拼颜值",
				"服装化妆那些事儿","模特空乘专业讨论区","江苏","江西","河北","河南","浙江","海南","湖北",
				"湖南","物色专业","甘肃","电影、诗书与我和笔","福建","秀我的自备稿件","穿什么衣打什么扮",
				"统考联考","编导专业讨论区","美术专业讨论区","考试组团互助","考试经验交流区","舞蹈专业讨论区",
				"艺考不过求出路","花见花开爱浙传","表演专业讨论区","西土城路4号-北电",
				"西藏","认识新朋友","许愿墙","贵州","辽宁","选择困难症患者聚集地",
				"重庆","陕西","难免会受伤...","青海","音乐专业讨论区","首当其冲是南艺","黑龙江"};
		// The order of this list sets the titleItem1 indexes, and so which count each adapter row
		// shows.
		String[] tilte_chu= {"认识新朋友","有问必答","晒照打分拼颜值","许愿墙","物色专业",
				"解放啦,high起来!","我的艺考生涯","文化课是硬道理","坏情绪快走开","统考联考",
				"高考成绩查询中","艺考不过求出路"};
		String[] tilte_gao={"首当其冲是南艺","西土城路4号-北电","东棉花胡同39号-中戏","定福庄东街1号-中传",
				"人见人爱大上戏","花见花开爱浙传","学霸不服，专考重点","选择困难症患者聚集地"};
		String[][] tilte_majors={{"电影、诗书与我和笔","晒晒我的专业老师","编导专业讨论区"},
				{"秀我的自备稿件","服装化妆那些事儿","播音专业讨论区"},
				{"我们都是好演员","表演专业讨论区"},
				{"报我的曲目","晒我的乐器","音乐专业讨论区"},
				{"晒我的舞蹈剧目","难免会受伤...","舞蹈专业讨论区"},
				{"新一代梵高养成记","美术专业讨论区"},
				{"光影无忌","摄影专业讨论区"},
				{"下笔，如有神助","书法专业讨论区"},
				{"三围，要的就是心跳！","模特空乘专业讨论区"}
		};
		// Row lengths must match tilte_majors (3,3,2,3,3,2,2,2,2), since the nested loop writes
		// tilte_item31[i][j] for each name.
		CircleNumInfo.titleItem tilte_item31[][]={{null,null,null},
				{null,null,null},
				{null,null},
				{null,null,null},
				{null,null,null},
				{null,null},
				{null,null},
				{null,null},
				{null,null}
		};
		// The order of this list sets the order of titleItem4.
		String[] province={"山东","河北","山西","内蒙古","河南","湖北","湖南","广东","广西",
				"安徽","浙江","江西","江苏","福建","黑龙江","吉林","辽宁","四川","云南","重庆","陕西","甘肃",
				"海南","上海","贵州","西藏","青海","北京","天津","宁夏","新疆"};
		try {
			JSONObject main = new JSONObject(result);
			numInfo = new CircleNumInfo();
			JSONObject object;
			// Each name is a top-level key whose object holds "all" and "today" as strings.
			// A board of this list that the reply lacks counts 0/0, so the rows after it keep theirs.
			for(int i=0;i<tilte_chu.length;i++){
				object = main.has(tilte_chu[i]) ? main.getJSONObject(tilte_chu[i]) : new JSONObject("{\"all\":\"0\",\"today\":\"0\"}");
				CircleNumInfo.titleItem item = new CircleNumInfo.titleItem();
				item.all = object.getString("all");
				item.today = object.getString("today");
				item.titlename=tilte_chu[i];
				numInfo.titleItem1.add(item);
			}
			for(int i=0;i<tilte_gao.length;i++){
				// Unlike the first loop, a missing key here throws, which skips every later loop
				// but keeps titleItem1 complete, so the adapter's rows still get their counts.
				object = main.getJSONObject(tilte_gao[i]);
				CircleNumInfo.titleItem item = new CircleNumInfo.titleItem();
				item.all = object.getString("all");
				item.today = object.getString("today");
				item.titlename=tilte_gao[i];
				numInfo.titleItem2.add(item);
			}
			for(int i=0;i<province.length;i++){
				object = main.getJSONObject(province[i]);
				CircleNumInfo.titleItem item = new CircleNumInfo.titleItem();
				item.all = object.getString("all");
				item.today = object.getString("today");
				item.titlename=province[i];
				numInfo.titleItem4.add(item);
			}
			for(int i=0;i<tilte_majors.length;i++){
				for(int j=0;j<tilte_majors[i].length;j++){
					object = main.getJSONObject(tilte_majors[i][j]);
					CircleNumInfo.titleItem item = new CircleNumInfo.titleItem();
					item.all = object.getString("all");
					item.today = object.getString("today");
					item.titlename=tilte_majors[i][j];
					tilte_item31[i][j]=item;
				}
				
			}
			// The grid is attached only after every major key has parsed.
			numInfo.tilte_majors=tilte_item31;
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		return numInfo;
	}
}
