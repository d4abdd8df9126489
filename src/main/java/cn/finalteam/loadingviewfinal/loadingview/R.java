package cn.finalteam.loadingviewfinal.loadingview;

public final class R {
	public static final class attr{
		/**custom:loadMoreMode
		 * 设置加载更多模式*/
		public static final int loadMoreMode=0x7f0100c1;
		/**custom:loadMoreView
		 * 设置加载更多布局*/
		public static final int loadMoreView=0x7f0100c2;
		/**custom:noLoadMoreHideView
		 * 设置没有加载更多时隐藏View*/
		public static final int noLoadMoreHideView=0x7f0100c3;
	}
	public static final class id{
		public static final int click=0x7f0e0024;
		public static final int scroll=0x7f0e0025;
		/**ProgressBar*/
		public static final int pb_loading=0x7f0e0182;
		/**TextView*/
		public static final int tv_loading_msg=0x7f0e0183;
	}
	public static final class layout{
		public static final int loading_view_final_footer_default=0x7f04006f;
	}
	public static final class string{
		/**底部点击加载更多提示*/
		public static final int loading_view_click_loading_more=0x7f070073;
		/**底部正在加载中...*/
		public static final int loading_view_loading=0x7f070074;
		/**底部网络异常加载失败...*/
		public static final int loading_view_net_error=0x7f070075;
		/**底部没有加载更多提示*/
		public static final int loading_view_no_more=0x7f070076;
	}
	public static final class styleable{
		// LoadingViewFinal
		public static final int[] LoadingViewFinal=new int[]{0x7f0100c1,0x7f0100c2,0x7f0100c3};
		public static final int LoadingViewFinal_loadMoreMode=0;
		public static final int LoadingViewFinal_loadMoreView=1;
		public static final int LoadingViewFinal_noLoadMoreHideView=2;
	}
}
