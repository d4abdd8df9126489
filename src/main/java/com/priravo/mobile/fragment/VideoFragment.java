/*
 * Shows a list of recommended videos under a header that holds an image banner and a grid of eight
 * category tiles. onCreateView inflates the layouts and attaches the header. onViewCreated then
 * sets up the adapters and click listeners and starts two asynchronous requests: one fills the
 * list and one fills the banner. Banner pages and list rows open a screen with a vid, and grid
 * tiles open one with the tile's label.
 */
package com.priravo.mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.finalteam.loadingviewfinal.ListViewFinal;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.priravo.mobile.App;
import com.priravo.mobile.R;
import com.priravo.mobile.ShowActivity;
import com.priravo.mobile.VideoActivity;
import com.priravo.mobile.adapter.GroomAdapter;
import com.priravo.mobile.adapter.VideoClassAdapter;
import com.priravo.mobile.entity.GroomClass;
import com.priravo.mobile.entity.VideoBanner;
import com.priravo.mobile.entity.VideoClass;
import com.priravo.mobile.network.GroomService;
import com.priravo.mobile.network.VideoService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoFragment extends Fragment {
    private ListViewFinal listView;
    private ConvenientBanner convenientBanner;
    private GridView gridView;
    private GroomAdapter adapter;
    /**
     * Backs the list adapter. It is created in onCreateView and only the initVideo callback adds
     * to it.
     */
    List<GroomClass.ContentBean> list;
    /**
     * Holds the banner image URLs in the same order as bannerList, so a page index also indexes
     * bannerList.
     */
    List<String> picList=new ArrayList<>();
    private List<VideoBanner.ContentBean> bannerList;
    Intent intent;
    /**
     * Each label is sent unchanged as the bc extra when its tile is tapped. Index i pairs with
     * classResource[i], so both arrays must keep the same length and order.
     */
    String[] className = {"编导", "播音", "表演", "美术", "音乐", "舞蹈", "摄影", "模特"};
    Integer[] classResource = {R.drawable.class1, R.drawable.class2, R.drawable.class3, R.drawable.class4, R.drawable.class5, R.drawable.class6, R.drawable.class7, R.drawable.class8};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_video,container,false);
        listView= (ListViewFinal) view.findViewById(R.id.lv_video);
        // Inflated with the list as parent but not attached (false), so the list can take it as a
        // header.
        View topView=inflater.inflate(R.layout.item_top_video,listView,false);
        list=new ArrayList<>();

        convenientBanner= (ConvenientBanner) topView.findViewById(R.id.cb_top_video);
        gridView= (GridView) topView.findViewById(R.id.gv_top_video);

        listView.addHeaderView(topView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before initVideo runs, because its callback calls
        // notifyDataSetChanged on it.
        adapter=new GroomAdapter(getContext(),list);
        listView.setAdapter(adapter);


        initVideo();

        VideoService service=App.getRetrofit().create(VideoService.class);
        Call<VideoBanner> call=service.getVideoBanner();
        call.enqueue(new Callback<VideoBanner>() {
            @Override
            public void onResponse(Call<VideoBanner> call, Response<VideoBanner> response) {
                // A null body, or a fragment no longer attached, leaves the banner with no pages and
                // bannerList unchanged.
                if (response.body()==null||getContext()==null){
                    return;
                }
                bannerList=response.body().content;
                // Cleared first so a repeated response replaces the URLs instead of adding a
                // second copy. For three entries, picList ends up with their three vpic values in
                // the same order.
                picList.clear();
                for (VideoBanner.ContentBean bean:bannerList){
                    picList.add(bean.vpic);
                }
                initBanner(picList);
            }

            @Override
            public void onFailure(Call<VideoBanner> call, Throwable t) {

            }
        });
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                intent=new Intent(getContext(), VideoActivity.class);
                // The page position indexes bannerList directly, which works because picList was
                // built from bannerList in the same order.
                intent.putExtra("vid",bannerList.get(position).vid);
                startActivity(intent);
            }
        });
        initClass();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent=new Intent(getContext(), ShowActivity.class);
                intent.putExtra("bc",className[position]);
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                intent=new Intent(getContext(),VideoActivity.class);
                // A tap on the first recommended row arrives as position 1 and reads list.get(0).
                intent.putExtra("vid",list.get(position-1).vid);
                startActivity(intent);
            }
        });
    }

    private void initVideo() {
        GroomService service=App.getRetrofit().create(GroomService.class);
        // With one String argument this resolves to the overload that sends the form field oh with
        // value "true", not bc.
        Call<GroomClass> groomCall=service.getGroomClass("true");
        groomCall.enqueue(new Callback<GroomClass>() {
            @Override
            public void onResponse(Call<GroomClass> call, Response<GroomClass> response) {
                GroomClass result=response.body();
                if (result!=null){
                    // Results are added to the existing rows rather than replacing them.
                    list.addAll(result.content);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<GroomClass> call, Throwable t) {

            }
        });
    }

    private void initClass() {
        // This local list and adapter shadow the fields of the same names, so the grid never
        // touches the recommended list or its adapter.
        ArrayList<VideoClass> list = new ArrayList<>();
        for (int i = 0; i < className.length; i++) {
            VideoClass videoClass = new VideoClass();
            videoClass.imageResource = classResource[i];
            videoClass.name = className[i];
            list.add(videoClass);
        }
        VideoClassAdapter adapter = new VideoClassAdapter(getContext(), list);
        gridView.setAdapter(adapter);
    }

    private void initBanner(List<String> picList) {
        // Each page gets its own holder from the creator, with a Glide RequestManager built from
        // this fragment's Context.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView(Glide.with(getContext()));
                    }
                }, picList)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
    }

    /**
     * Renders one banner page. createView makes an ImageView with a loading placeholder, and
     * UpdateUI loads the URL into that same view, so createView must run first on each holder.
     */
    static class NetworkImageHolderView implements Holder<String> {
        RequestManager rm;

        public NetworkImageHolderView(RequestManager rm) {
            this.rm = rm;
        }

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.drawable.loading);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            rm.load(data).into(imageView);
        }
    }

}
