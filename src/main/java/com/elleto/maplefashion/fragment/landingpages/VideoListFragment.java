/*
 * Fetches a list of videos and shows them in a list. Tapping a row logs an analytics event and
 * opens the video's link through a VIEW intent. The fetched list is kept in mVideoList and also
 * handed to the adapter, and the click handler indexes mVideoList by row position, so the two must
 * stay the same list.
 */
package com.elleto.maplefashion.fragment.landingpages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gt.cl.component.listview.CLImageListView;
import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.VideoListAdapter;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.VideoListAO;
import com.elleto.maplefashion.util.MapleAsyncTask;

import java.util.List;

import lib.gt.ga.v2.GAManager;

import org.xmlpull.v1.XmlPullParserException;

public class VideoListFragment extends MapleFragment {

	private static final String TAG = VideoListFragment.class.getSimpleName();

	private CLImageListView mCLLVVideos;	// 视频列表

	// data
	private List<VideoListAO.Video> mVideoList;
	private VideoListAdapter adapter; // 影片列表适配器

	// sub thread
	private MapleAsyncTask<Void, Void, VideoListAO> mGetVideoListAsyncTask;   // 影片列表获取

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Records a screen view every time the view is created.
		GAManager.getInstance().trackView("Video");
		
		View contentViews = inflater.inflate(R.layout.page_video_list, container, false);					// 找到本页内容
		handleInitViewsLogic(contentViews);  // 动态添加布局
		handleInitDataLogic();               // 对UI赋值
		handleSetListenerLogic();            // 监听器
		return contentViews;
	}

	private void handleInitViewsLogic(View contentViews) {
		mCLLVVideos = (CLImageListView) contentViews.findViewById(R.id.page_video_list_mCLLVVideos);
	}

	// initialize data
	private void handleInitDataLogic() {
		adapter = new VideoListAdapter(getMainActivity());
		mCLLVVideos.setAdapter(adapter);
		// The fetch is asynchronous, so mVideoList stays null until doOnSuccess assigns it.
		callGetVideo();
	}

	// clickable event
	private void handleSetListenerLogic() {
		mCLLVVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// This list has no header view, so the row position indexes mVideoList directly. A
				// null entry is skipped silently.
				VideoListAO.Video currentVideo = mVideoList.get(position);
				if (currentVideo != null) {
					String videoName = currentVideo.getTitle();
					// A null title becomes "" because String.replace throws on a null replacement.
					// For example, "Runway" gives the action "Video/Runway".
					if (videoName == null) {
						videoName = "";
					}
					
					String action = "Video/%keywords%".replace("%keywords%", videoName);
					GAManager.getInstance().trackEvent("Video", action, null);
					
					String videoUrl = currentVideo.getLink();
					// The analytics event is logged even when the link is null; only the launch is
					// skipped.
					if (videoUrl != null) {
						Intent intent = new Intent();
						// This string is the value of Intent.ACTION_VIEW, so Android picks an app
						// that can display the parsed URI.
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(videoUrl);
						intent.setData(content_url);
						getMainActivity().startActivity(intent);
					}
				}
			}
		});
	}

	// get videos from internet
	private void callGetVideo() {
		mGetVideoListAsyncTask = new MapleAsyncTask<Void, Void, VideoListAO>(getMainActivity(), true, false) {
			@Override
			protected VideoListAO doInBackground(Void params) throws CLInvalidNetworkException, CLConnectionException, XmlPullParserException, ApiErrorException {
				VideoListAO result = APIManager.getInstance().getVideo();

				return result;
			}

			@Override
			protected void doOnSuccess(VideoListAO result) {
				if (result != null) {
					mVideoList = result.getVideoList();
					
					// A null video list is still stored in mVideoList but is not passed to the
					// adapter, so the adapter keeps its earlier data.
					if (mVideoList != null) {
						adapter.setData(mVideoList);
					}
				}
			}
		};
		mGetVideoListAsyncTask.execute();
	}

}
