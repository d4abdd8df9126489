/*
 * Builds the rows of a list of forums whose titles come from a string-array resource, each entry
 * holding a name and a description separated by a pipe. Each bind shows the name and description,
 * an asset icon for the first eight rows, and a post button that opens SendCircleinfoActivity for
 * that forum. Each bind also starts an asynchronous HTTP request. getNumInfos parses its JSON into
 * grouped per-forum counts, and the callback writes the matching entry of the second group into
 * the row as today/total. The row position is the shared index across titles, icons and the parsed
 * second group.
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

public class ArtFragmentAllItem2Adapter extends BaseAdapter{
    private Context mContext;
    private ImageLoader loader = null;
    private Handler_Network network;
    private DisplayImageOptions options = null;
    private String[] titles;
    /**
     * Indexed by row position; only positions 0 to 7 read it, which matches the position<8 check
     * in getView.
     */
    private String[] icons = { "yx1.png","yx2.png","yx3.png","yx4.png" ,"yx5.png" ,"yx6.png","yx7.png","yx8.png"};

    public  ArtFragmentAllItem2Adapter(Context context){
        loader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon)
                .showImageOnFail(R.drawable.icon)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mContext=context;
        // Every entry must contain a '|' with non-empty text after it, because getView reads the
        // second split part and throws ArrayIndexOutOfBoundsException otherwise.
        titles=mContext.getResources().getStringArray(R.array.title2_array);
        network=new Handler_Network();
    }
    /**
     * Returns null if the asset cannot be opened or decoded; the exception is only printed, and
     * setImageDrawable(null) then shows no icon.
     */
    private Drawable getImageFromAssetsFile(String fileName) {
        Drawable drawable = null;
        AssetManager am = mContext.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            drawable = Drawable.createFromStream(is, null);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
    @Override
    public int getCount() {
        // The row count depends only on the resource array, not on how many counts the server
        // returns.
        return  titles.length;
    }

    @Override
    public Object getItem(int position) {
        return  titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On first inflation the child views are looked up once and cached in the view's tag;
        // recycled rows reuse that holder instead of calling findViewById again.
        if(convertView == null){
            holder = new ViewHolder();
            convertView =  LayoutInflater.from(mContext).inflate(R.layout.art_fragmentall_item1_adapter,null);
            holder.civ_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
            holder.tv_top_title = (TextView) convertView.findViewById(R.id.tv_top_title);
            holder.tv_top_des = (TextView) convertView.findViewById(R.id.tv_top_des);
            holder.tv_fatie = (TextView) convertView.findViewById(R.id.tv_fatie);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        Drawable drawable= mContext.getResources().getDrawable(R.drawable.fatie);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so a 35 by 35 pixel
        // box is set first.
        drawable.setBounds(0, 0, 35, 35);
        holder.tv_fatie.setCompoundDrawables(drawable,null,null,null);
        holder.tv_fatie.setCompoundDrawablePadding(10);
        // The listener is replaced on every bind, so a recycled row opens the forum of its current
        // position.
        holder.tv_fatie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,SendCircleinfoActivity.class);
                // The forum name is the text before the first '|'; for example, "A|B" gives "A".
                intent.putExtra("forumName", titles[position].split("\\|")[0]);
                mContext.startActivity(intent);

            }
        });
        // Positions 8 and above do not set the icon here.
        if(position<8) {
            holder.civ_icon.setImageDrawable(this.getImageFromAssetsFile(icons[position]));
        }
        // The count arrives later on the HTTP callback, which writes into the TextView passed
        // here.
        getData(holder.tv_num, position);
        String [] txts = titles[position].split("\\|");
        holder.tv_top_title.setText(txts[0]);
        holder.tv_top_des.setText(txts[1]);

        return convertView;

    }

    class ViewHolder{
        CircleImageView civ_icon;
        TextView tv_top_title,tv_top_des,tv_fatie,tv_num;
    }

    // 请求各版块帖子数，显示为 今日数/总数
    private void getData(final TextView view,final int position) {
            // When offline, a toast is shown, no request is made, and the count text is left as it
            // was.
            if (!Handler_Network.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext,"您的网络出现问题啦",Toast.LENGTH_SHORT).show();
        }  else{
            RequestParams params = new RequestParams();
            HttpHelper.getdetail1("http://api.example/api/column_community.php?k=YOUR_API_KEY&a=gzx", params, new AsyncHttpResponseHandler(){
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable e) {
                    // Failures are only logged; the count view keeps its previous text.
                    Log.i("tag---", "msg--message-userurl->come in detail1 fail");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try{
                        // The body is decoded as UTF-8 before JSON parsing.
                        String result=new String(responseBody,"utf-8");
                        CircleNumInfo numInfo = getNumInfos(result.toString());
                        // Reads titleItem2 at this row's position, so the row shows the counts of
                        // tilte_item2 at that index. For example, today "3" and all "120" display
                        // as "3/120" with the 3 in blue. A null result, a missing index or a
                        // missing key throws, and the catch below only logs it.
                        view.setText(Html.fromHtml("<font color='#01aaef' >"+numInfo.titleItem2.get(position).today+"</font>/"+numInfo.titleItem2.get(position).all));
                        }catch(Exception e){
                             e.printStackTrace();
                             Log.i("tag---","msg--message-userurl->come in detail catch");
                    }
                }
            });
        }
    }

    /***
     * 解析各版块的总帖数和今日帖数
     */
    protected CircleNumInfo getNumInfos(String result) {
        // Stays null if the response is not a JSON object. If a later key is missing, a partly
        // filled object is returned.
        CircleNumInfo numInfo = null;
        String[] so = {"一起去艺术留学吧","三围，要的就是心跳！","上海","下笔，如有神助","东棉花胡同39号-中戏",
                "书法专业讨论区","云南","人见人爱大上戏","从美食追星聊到语文数学","光影无忌",
                "内蒙古","减肥变美日记","努力向上爬的小学渣","北京","吉林",
                "四川","坏情绪快走开","天津","学霸不服，专考重点","宁夏","安徽",
                "定福庄东街1号-中传","山东","山西","广东",
                "广西","成绩查询进行时","我们都是好演员","我的考试装备",
                "报我的曲目","拿到证啦","摄影专业讨论区","播音专业讨论区",
                "文化课是硬道理","新一代梵高养成记","新疆","星座根据地","晒我的乐器",
                "晒我的舞蹈剧目","晒晒我的专业老师","晒照打分拼颜值","服装化妆那些事儿",
                "模特空乘专业讨论区","江苏","江西","河北","河南","浙江","海南","湖北","湖南",
                "物色专业","甘肃","电影、诗书与我和笔","福建","秀我的自备稿件",
                "穿什么衣打什么扮","统考联考","编导专业讨论区","美术专业讨论区",
                "考试组团互助","考试经验交流区","舞蹈专业讨论区","艺考不过求出路",
                "花见花开爱浙传","表演专业讨论区","西土城路4号-北电","西藏","认识新朋友",
                "许愿墙","贵州","辽宁","选择困难症患者聚集地","重庆","陕西",
                "难免会受伤...","青海","音乐专业讨论区","首当其冲是南艺","黑龙江"};
        // Each name is a top-level key of the response whose value is an object with string fields
        // "all" and "today".
        String[] tilte_item1 = {"认识新朋友","晒照打分拼颜值","星座根据地","许愿墙","物色专业",
                "穿什么衣打什么扮","我的考试装备","从美食追星聊到语文数学","减肥变美日记","考试组团互助",
                "考试经验交流区","拿到证啦","文化课是硬道理","一起去艺术留学吧","坏情绪快走开",
                "统考联考","努力向上爬的小学渣"};
        // The order of these eight names sets the titleItem2 index that getView reads per row.
        String[] tilte_item2 = {"首当其冲是南艺","西土城路4号-北电","东棉花胡同39号-中戏",
                "定福庄东街1号-中传","人见人爱大上戏","花见花开爱浙传","学霸不服，专考重点",
                "选择困难症患者聚集地"};
        // Nine groups, each holding two or three names.
        String[][] tilte_item3 = {{"电影、诗书与我和笔","晒晒我的专业老师","编导专业讨论区"},{"秀我的自备稿件","服装化妆那些事儿","播音专业讨论区"},
                {"我们都是好演员","表演专业讨论区"},{"报我的曲目","晒我的乐器","音乐专业讨论区"},{"晒我的舞蹈剧目","难免会受伤...","舞蹈专业讨论区"},
                {"新一代梵高养成记","美术专业讨论区"},{"光影无忌","摄影专业讨论区"},{"下笔，如有神助","书法专业讨论区"},
                {"三围，要的就是心跳！","模特空乘专业讨论区"}};
        String[] tilte_item4 = {"山东","河北","山西","内蒙古","河南","湖北","湖南","广东","广西","安徽"
                ,"浙江","江西","江苏","福建","黑龙江","吉林","辽宁","四川","云南","重庆","陕西","甘肃","海南","上海","贵州","西藏","青海","北京","天津","宁夏","新疆"};
        // Has the same row lengths as tilte_item3, so each parsed item lands at the same [j][i]
        // slot.
        CircleNumInfo.titleItem[][] tilte_item31 = {{null,null,null},{null,null,null},{null,null},{null,null,null},
                {null,null,null},{null,null},{null,null},{null,null},{null,null}};
        try {
            JSONObject main = new JSONObject(result);
            numInfo = new CircleNumInfo();
            JSONObject temp_object;
            CircleNumInfo.titleItem titleItem;
            // The first missing key throws and skips every later group; entries already added stay
            // in numInfo.
            for (int j = 0; j < tilte_item1.length; j++) {
                temp_object = main.getJSONObject(tilte_item1[j]);
                titleItem = new CircleNumInfo.titleItem();
                titleItem.all = temp_object.getString("all");
                titleItem.today = temp_object.getString("today");
                titleItem.titlename = tilte_item1[j];
                numInfo.titleItem1.add(titleItem);
            }
            for (int j = 0; j < tilte_item2.length; j++) {
                temp_object = main.getJSONObject(tilte_item2[j]);
                titleItem = new CircleNumInfo.titleItem();
                titleItem.all = temp_object.getString("all");
                titleItem.today = temp_object.getString("today");
                titleItem.titlename = tilte_item2[j];
                numInfo.titleItem2.add(titleItem);
            }
            // This group is parsed before the nested groups, so a missing key here also leaves
            // tilte_majors unset.
            for (int j = 0; j < tilte_item4.length; j++) {
                temp_object = main.getJSONObject(tilte_item4[j]);
                titleItem = new CircleNumInfo.titleItem();
                titleItem.all = temp_object.getString("all");
                titleItem.today = temp_object.getString("today");
                titleItem.titlename = tilte_item4[j];
                numInfo.titleItem4.add(titleItem);
            }
            for (int j = 0; j < tilte_item3.length; j++) {
                for (int i = 0; i < tilte_item3[j].length; i++) {
                    temp_object = main.getJSONObject(tilte_item3[j][i]);
                    titleItem = new CircleNumInfo.titleItem();
                    titleItem.all = temp_object.getString("all");
                    titleItem.today = temp_object.getString("today");
                    titleItem.titlename = tilte_item3[j][i];
                    tilte_item31[j][i] = titleItem;
                }
            }
            // Assigned only after every nested group has parsed.
            numInfo.tilte_majors = tilte_item31;
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }
        return numInfo;
    }


}
