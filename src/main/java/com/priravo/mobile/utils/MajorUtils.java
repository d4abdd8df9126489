/*
 * Fetches per-section post counts from a community endpoint and turns them into rows of
 * "today|all" strings. Both public methods clear the shared static numsLists, send the same
 * request through HttpHelper.getdetail1, and return that list at once. The nine rows are appended
 * only when the handler's onSuccess runs, after getNumInfos has parsed the body into a
 * CircleNumInfo. getMajorInfo1 also hands one row to the adapter it is given. Because the list is
 * static, a later call from either method empties the rows an earlier caller still holds.
 */
package com.priravo.mobile.utils;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.adapter.ArtFragmentAllItem31Adapter;
import com.priravo.mobile.entity.CircleNumInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MajorUtils {
	/**
	 * Shared by every call of both methods. Each request clears it and each successful onSuccess
	 * appends nine rows without clearing, so indexes 0 to 8 line up with the groups only when one
	 * response completes per clear.
	 */
	private static List<String[]> numsLists=new ArrayList<String[]>();
	
	public MajorUtils(){
		
	}

	/**
	 * Starts the request and returns numsLists straight away, so the list may still be empty.
	 * position picks which of the nine rows is passed to adapter.setNumInfos once the response is
	 * parsed. Positions outside 0 to 8 still fill the list but leave the adapter untouched.
	 */
	public List<String[]> getMajorInfo1(final int position , final ArtFragmentAllItem31Adapter adapter){
		// Clearing happens before the request rather than in onSuccess, so the returned list stays
		// empty until a response has been handled.
		numsLists.clear();
		RequestParams params = new RequestParams();
        HttpHelper.getdetail1("http://api.example/api/column_community.php?k=YOUR_API_KEY&a=gzx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8. getNumInfos expects a JSON object keyed by
                    // section name.
                    String result = new String(responseBody, "utf-8");
                    // A null result from getNumInfos makes the first add below throw. Control then
                    // reaches the catch with no rows added.
                    CircleNumInfo numInfo=getNumInfos(result.toString());
                    // Each entry is today and all joined by a pipe, so today "5" and all "120"
                    // give "5|120". Row lengths follow the inner arrays of tilte_item3: three
                    // entries for groups 0, 1, 3 and 4, and two for the others.
                    numsLists.add(new String[]{numInfo.tilte_majors[0][0].today+"|" 
                						+numInfo.tilte_majors[0][0].all,
                						numInfo.tilte_majors[0][1].today+"|"
                						+numInfo.tilte_majors[0][1].all,
                						numInfo.tilte_majors[0][2].today+"|"
                						+numInfo.tilte_majors[0][2].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[1][0].today+"|" 
                						+numInfo.tilte_majors[1][0].all,
                						numInfo.tilte_majors[1][1].today+"|"
                						+numInfo.tilte_majors[1][1].all,
                						numInfo.tilte_majors[1][2].today+"|"
                						+numInfo.tilte_majors[1][2].all});
                	// Group 2 holds only two items, so this row stops at index 1; reading [2][2]
                	// would throw.
                	numsLists.add(new String[]{numInfo.tilte_majors[2][0].today+"|" 
                						+numInfo.tilte_majors[2][0].all,
                						numInfo.tilte_majors[2][1].today+"|"
                						+numInfo.tilte_majors[2][1].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[3][0].today+"|" 
                			+numInfo.tilte_majors[3][0].all,
                			numInfo.tilte_majors[3][1].today+"|"
                			+numInfo.tilte_majors[3][1].all,
                			numInfo.tilte_majors[3][2].today+"|"
                    		+numInfo.tilte_majors[3][2].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[4][0].today+"|" 
                			+numInfo.tilte_majors[4][0].all,
                			numInfo.tilte_majors[4][1].today+"|"
                			+numInfo.tilte_majors[4][1].all,
                			numInfo.tilte_majors[4][2].today+"|"
                    		+numInfo.tilte_majors[4][2].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[5][0].today+"|" 
                			+numInfo.tilte_majors[5][0].all,
                			numInfo.tilte_majors[5][1].today+"|"
                			+numInfo.tilte_majors[5][1].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[6][0].today+"|" 
                			+numInfo.tilte_majors[6][0].all,
                			numInfo.tilte_majors[6][1].today+"|"
                			+numInfo.tilte_majors[6][1].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[7][0].today+"|" 
                			+numInfo.tilte_majors[7][0].all,
                			numInfo.tilte_majors[7][1].today+"|"
                			+numInfo.tilte_majors[7][1].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[8][0].today+"|" 
                			+numInfo.tilte_majors[8][0].all,
                			numInfo.tilte_majors[8][1].today+"|"
                			+numInfo.tilte_majors[8][1].all});
                	// For positions 0 to 8 this matches numsLists.get(position). It relies on the
                	// nine rows having just been appended, in order, after the clear.
                	if(position==0){
                		adapter.setNumInfos(numsLists.get(0));
                	}else if(position==1){
					adapter.setNumInfos(numsLists.get(1));
                	}else if(position==2){
					adapter.setNumInfos(numsLists.get(2));
                	}else if(position==3){
					adapter.setNumInfos(numsLists.get(3));
                	}else if(position==4){
					adapter.setNumInfos(numsLists.get(4));
                	}else if(position==5){
					adapter.setNumInfos(numsLists.get(5));
                	}else if(position==6){
					adapter.setNumInfos(numsLists.get(6));
                	}else if(position==7){
					adapter.setNumInfos(numsLists.get(7));
                	}else if(position==8){
					adapter.setNumInfos(numsLists.get(8));
                	}
                } catch (Exception e) {
                    // Any exception, from decoding, parsing or indexing, is only logged. Rows
                    // added before it stay in the list, and the adapter is not updated.
                    e.printStackTrace();
                    Log.i("tag---", "msg--message-userurl->come in detail catch");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the list stays as it was cleared and the adapter is left unchanged.
                Log.i("tag---", "msg--message-userurl->come in detail1 fail");
            }
        });
        return numsLists;
	}
	
	/**
	 * 获取各专业的今日/总帖数
	 */
	public static List<String[]> getMajorInfoOfNums(){
		// Cleared now, as in getMajorInfo1; the nine rows are added when onSuccess runs.
		numsLists.clear();
		// The parameters are empty because everything the request carries is in the URL query.
		RequestParams params = new RequestParams();
        // Uses the same endpoint and parsing as getMajorInfo1 but updates no adapter. A caller
        // only sees the rows by reading the returned list after onSuccess has run.
        HttpHelper.getdetail1("http://api.example/api/column_community.php?k=YOUR_API_KEY&a=gzx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody, "utf-8");
                    CircleNumInfo numInfo=getNumInfos(result.toString());
                    // Builds the same nine rows, in the same order and with the same lengths, as
                    // getMajorInfo1.
                    numsLists.add(new String[]{numInfo.tilte_majors[0][0].today+"|" 
                						+numInfo.tilte_majors[0][0].all,
                						numInfo.tilte_majors[0][1].today+"|"
                						+numInfo.tilte_majors[0][1].all,
                						numInfo.tilte_majors[0][2].today+"|"
                						+numInfo.tilte_majors[0][2].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[1][0].today+"|" 
                						+numInfo.tilte_majors[1][0].all,
                						numInfo.tilte_majors[1][1].today+"|"
                						+numInfo.tilte_majors[1][1].all,
                						numInfo.tilte_majors[1][2].today+"|"
                						+numInfo.tilte_majors[1][2].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[2][0].today+"|" 
                						+numInfo.tilte_majors[2][0].all,
                						numInfo.tilte_majors[2][1].today+"|"
                						+numInfo.tilte_majors[2][1].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[3][0].today+"|" 
                			+numInfo.tilte_majors[3][0].all,
                			numInfo.tilte_majors[3][1].today+"|"
                			+numInfo.tilte_majors[3][1].all,
                			numInfo.tilte_majors[3][2].today+"|"
                    		+numInfo.tilte_majors[3][2].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[4][0].today+"|" 
                			+numInfo.tilte_majors[4][0].all,
                			numInfo.tilte_majors[4][1].today+"|"
                			+numInfo.tilte_majors[4][1].all,
                			numInfo.tilte_majors[4][2].today+"|"
                    		+numInfo.tilte_majors[4][2].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[5][0].today+"|" 
                			+numInfo.tilte_majors[5][0].all,
                			numInfo.tilte_majors[5][1].today+"|"
                			+numInfo.tilte_majors[5][1].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[6][0].today+"|" 
                			+numInfo.tilte_majors[6][0].all,
                			numInfo.tilte_majors[6][1].today+"|"
                			+numInfo.tilte_majors[6][1].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[7][0].today+"|" 
                			+numInfo.tilte_majors[7][0].all,
                			numInfo.tilte_majors[7][1].today+"|"
                			+numInfo.tilte_majors[7][1].all});
                	numsLists.add(new String[]{numInfo.tilte_majors[8][0].today+"|" 
                			+numInfo.tilte_majors[8][0].all,
                			numInfo.tilte_majors[8][1].today+"|"
                			+numInfo.tilte_majors[8][1].all});
                } catch (Exception e) {
                    // Failures are only logged, so the caller gets no signal and finds an empty or
                    // partly filled list.
                    e.printStackTrace();
                    Log.i("tag---", "msg--message-userurl->come in detail catch");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("tag---", "msg--message-userurl->come in detail1 fail");
            }
        });
        // Returns the same static object as numsLists, so a later clear by either method changes
        // what this caller holds.
        return numsLists;
	}
	
	/**
	 * 解析json字符串
	 */
	protected static CircleNumInfo getNumInfos(String result){
		// Stays null if the body cannot be parsed as a JSON object, and that null is what the
		// caller receives.
		CircleNumInfo numInfo=null;
		String[] ss=new String[]{
		"一起去艺术留学吧","三围，要的就是心跳！","上海","下笔，如有神助","东棉花胡同39号-中戏",
		"书法专业讨论区","云南","人见人爱大上戏","从美食追星聊到语文数学","光影无忌","内蒙古","减肥变美日记",
				"努力向上爬的小学渣","北京","吉林","四川","坏情绪快走开","天津","学霸不服，专考重点","宁夏",
				"安徽","定福庄东街1号-中传","山东","山西","广东","广西","成绩查询进行时","我们都是好演员",
				"我的考试装备","报我的曲目","拿到证啦","摄影专业讨论区","播音专业讨论区","文化课是硬道理",
				"新一代梵高养成记","新疆","星座根据地","晒我的乐器","晒我的舞蹈剧目","晒晒我的专业老师",
				"晒照打分拼颜值","服装化妆那些事儿","模特空乘专业讨论区","江苏","江西","河北","河南","浙江",
				"海南","湖北","湖南","物色专业","甘肃","电影、诗书与我和笔","福建","秀我的自备稿件",
				"穿什么衣打什么扮","统考联考","编导专业讨论区","美术专业讨论区","考试组团互助",
				"考试经验交流区","舞蹈专业讨论区","艺考不过求出路","花见花开爱浙传","表演专业讨论区","西土城路4号-北电",
				"西藏","认识新朋友","许愿墙","贵州","辽宁","选择困难症患者聚集地","重庆","陕西","难免会受伤...",
				"青海","音乐专业讨论区","首当其冲是南艺","黑龙江"
		};
		// Each name below is looked up as a top-level key whose value must be an object with "all"
		// and "today" fields.
		String[] tilte_item1={
				"认识新朋友","晒照打分拼颜值","星座根据地", "许愿墙",
				"物色专业","穿什么衣打什么扮","我的考试装备", "从美食追星聊到语文数学",
				"减肥变美日记","考试组团互助","考试经验交流区", "拿到证啦",
				"文化课是硬道理","一起去艺术留学吧","坏情绪快走开","统考联考",
				"努力向上爬的小学渣" };
		String[] tilte_item2={"首当其冲是南艺","西土城路4号-北电","东棉花胡同39号-中戏",
				"定福庄东街1号-中传","人见人爱大上戏","花见花开爱浙传","学霸不服，专考重点",
			"选择困难症患者聚集地"};
		// There are nine groups, and each group's index here is its row index in numsLists. The
		// inner lengths (3,3,2,3,3,2,2,2,2) set how many entries each row has.
		String[][] tilte_item3={
				{"电影、诗书与我和笔","晒晒我的专业老师","编导专业讨论区"},
				{"秀我的自备稿件","服装化妆那些事儿","播音专业讨论区"},
				{"我们都是好演员","表演专业讨论区"},
				{"报我的曲目", "晒我的乐器", "音乐专业讨论区"},
				{"晒我的舞蹈剧目", "难免会受伤...", "舞蹈专业讨论区"},
				{"新一代梵高养成记", "美术专业讨论区"},
				{"光影无忌","摄影专业讨论区"},
				{"下笔，如有神助", "书法专业讨论区"},
				{"三围，要的就是心跳！","模特空乘专业讨论区"}
		};
		// Pre-shaped with null slots to match tilte_item3 exactly, so the assignment at [i][j]
		// below always fits.
		CircleNumInfo.titleItem[][] tilte_item31={{null,null,null},{null,null,null},{null,null},
				{null,null,null},{null,null,null},{null,null},{null,null},{null,null},{null,null}};
		String[] tilte_item4={"山东","河北","山西","内蒙古",
				"河南","湖北","湖南","广东","广西",
				"安徽","浙江","江西","江苏","福建",
				"黑龙江","吉林","辽宁","四川","云南",
				"重庆","陕西","甘肃","海南","上海",
				"贵州","西藏","青海","北京","天津",
				"宁夏","新疆"	
		};
		
		try {
			JSONObject main=new JSONObject(result);
			numInfo=new CircleNumInfo();
			// A missing key or field makes getJSONObject or getString throw, which skips every
			// later loop. numInfo is then returned without tilte_majors being set here.
			for(int i=0;i<tilte_item1.length;i++){
				JSONObject item=main.getJSONObject(tilte_item1[i]);
				CircleNumInfo.titleItem item1=new CircleNumInfo.titleItem();
				item1.all=item.getString("all");
				item1.today=item.getString("today");
				item1.titlename=tilte_item1[i];
				numInfo.titleItem1.add(item1);
			}
			for(int i=0;i<tilte_item2.length;i++){
				JSONObject item=main.getJSONObject(tilte_item2[i]);
				CircleNumInfo.titleItem item1=new CircleNumInfo.titleItem();
				item1.all=item.getString("all");
				item1.today=item.getString("today");
				item1.titlename=tilte_item2[i];
				numInfo.titleItem2.add(item1);
			}
			for(int i=0;i<tilte_item4.length;i++){
				JSONObject item=main.getJSONObject(tilte_item4[i]);
				CircleNumInfo.titleItem item1=new CircleNumInfo.titleItem();
				item1.all=item.getString("all");
				item1.today=item.getString("today");
				item1.titlename=tilte_item4[i];
				numInfo.titleItem4.add(item1);
			}
			// Runs after the other three loops, so it is reached only when every earlier key was
			// found.
			for(int i=0;i<tilte_item3.length;i++){
				for(int j=0;j<tilte_item3[i].length;j++){
					JSONObject item=main.getJSONObject(tilte_item3[i][j]);
					CircleNumInfo.titleItem item1=new CircleNumInfo.titleItem();
					item1.all=item.getString("all");
					item1.today=item.getString("today");
					item1.titlename=tilte_item3[i][j];
					tilte_item31[i][j]=item1;
				}
			}
			// Set only after all nine groups have parsed, so this method never hands out a
			// half-filled majors array.
			numInfo.tilte_majors=tilte_item31;
		} catch (Exception e) {
			// Errors are printed and swallowed. The caller gets null or a partly filled object
			// rather than an exception.
			e.printStackTrace();
		}
		return numInfo;
	}
	

}
