/*
 * Shows a paged list behind a pull-to-refresh wrapper, with one adapter set in onCreate. run and
 * pageRun each post an empty form on a new background thread and parse the reply as a
 * BaseResponse. They pass it to MyHandler as code 3 or 2, or send code 5 when nothing was parsed.
 * The handler stops the refresh indicator on every message. It toasts the server message for an
 * unsuccessful code 3, and for code 5 or any other code, including 2, it toasts and turns
 * load-more off.
 */
package com.torviria.russia.ui.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torviria.russia.R;
import com.torviria.russia.bean.BaseResponse;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.ui.personal.adapter.MyInfoListAdapter;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.HttpsUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.widget.pulltorefresh.PagedListView;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshBase;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshPagedListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MyInfoActivity extends TitleActivity {
	
	@Bind(R.id.list_view) PullToRefreshPagedListView pullToRefreshView;

	
	private String pagesize = "30";
	private int pageNumber = 1;
	private MyInfoListAdapter adapter;
	private PagedListView listView;
	private View mEmptyLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_detail);	
		initBack();
		initTitle("我的消息");
        // Must come before pullToRefreshView is read on the next lines.
        ButterKnife.bind(this);
        
        listView = pullToRefreshView.getRefreshableView();
        mEmptyLayout = LayoutInflater.from(this).inflate(R.layout.listitem_empty_padding, null);
        // Passing false marks the list as having no more pages, so load-more starts off.
        listView.onFinishLoading(false);
        initListener();
        // The handler never touches the adapter, so starting the fetch before the adapter is set
        // below does not change what the handler does.
        refresh();
        adapter = new MyInfoListAdapter(this);
        listView.setAdapter(adapter);
	}
	
	private void initListener(){
		listView.setOnLoadMoreListener(new PagedListView.OnLoadMoreListener() {
            @Override
            public void onLoadMoreItems() {
            	new Thread(pageRun).start();
            }
        });
		
		pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
            	new Thread(run).start();
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });
	}
	
	private Runnable run = new Runnable() {
        @Override
        public void run() {
        	BaseResponse response = null;
            try {
            	// The form map is encoded by DataUtil.getData with no entries added.
            	HashMap<String, String> data = new HashMap<String, String>();
                response = JsonParser.getBaseResponse(HttpsUtil.postMsg(DataUtil.getData(data),""));
            } catch (Exception e) {
            	e.printStackTrace();
            }
            // A null response, whether from an exception or from the parser, is reported as code
            // 5.
            if (response != null)
            	handler.sendMessage(handler.obtainMessage(3, response));
            else
            	handler.sendEmptyMessage(5);
        }
    };
    
    private Runnable pageRun = new Runnable() {
        @Override
        public void run() {
        	BaseResponse response = null;
            try {
            	HashMap<String, String> data = new HashMap<String, String>();
                response = JsonParser.getBaseResponse(HttpsUtil.postMsg(DataUtil.getData(data),""));
            } catch (Exception e) {
            	e.printStackTrace();
            }
            if (response != null)
            	handler.sendMessage(handler.obtainMessage(2, response));
            else
            	handler.sendEmptyMessage(5);
        }
    };
	
	/**
	 * Bound to the looper of the thread constructing the activity, so handleMessage runs on that
	 * thread.
	 */
	private MyHandler handler = new MyHandler(this);
	
	private void refresh(){
    	pullToRefreshView.setRefreshing();
    	new Thread(run).start();
	}
	
	private class MyHandler extends Handler {

		private WeakReference<Context> reference;

		public MyHandler(Context context) {
			reference = new WeakReference<Context>(context);
		}

		// what: 2 = next page loaded, 3 = first page loaded, 5 = request failed
		@Override
		public void handleMessage(Message msg) {
			MyInfoActivity activity = (MyInfoActivity) reference.get();
            if (activity != null) {
            	// Every message ends the refresh indicator, whether it reports success or not.
            	pullToRefreshView.onRefreshComplete();
                switch (msg.what) {
                	case 3:
                		BaseResponse response = (BaseResponse)msg.obj;
                		// A successful first page needs no further action here.
                		if(!response.isSuccess()){
                			showErrorToast(response.getMsg());
                		}
                		break;
            		case 5:
            			showErrorToast("");
            			listView.onFinishLoading(false);
            			break;
            		// Also reached by code 2, so every page result produces an error toast and
            		// turns load-more off, whatever the response contains.
            		default:
            			showErrorToast("");
            			listView.onFinishLoading(false);
                } 
            }
        }
	}
}
