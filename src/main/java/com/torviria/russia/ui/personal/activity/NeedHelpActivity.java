/*
 * Shows the user's travel orders as a paged pull-to-refresh list and opens a detail screen for a
 * tapped order. Two runnables send the same request on background threads: run always fetches page
 * 1, and pageRun fetches the page held in pageNumber. Each posts its result to MyHandler, which
 * runs on the main thread and does one of three things: replace the list and adapter (code 3),
 * append a page (code 2), or show a network toast (code 5). The handler owns the shared list,
 * adapter and pageNumber state, so a load-more needs a refresh to have created them first.
 */
package com.torviria.russia.ui.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torviria.russia.R;
import com.torviria.russia.bean.Travel;
import com.torviria.russia.bean.TravelResponse;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.ui.personal.adapter.HelpListAdapter;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.widget.pulltorefresh.PagedListView;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshBase;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshPagedListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class NeedHelpActivity extends TitleActivity {

    @Bind(R.id.list_view)
    PullToRefreshPagedListView pullToRefreshView;

    /**
     * Replaced wholesale on each successful refresh and appended to by each load-more; the item
     * click listener also reads it.
     */
    private List<Travel> list;
    private HelpListAdapter adapter;
    private PagedListView listView;

    private View mEmptyLayout;

    /**
     * Kept as a string because the request map holds only strings.
     */
    private String pagesize="10";
    /**
     * Next page for load-more. It is set to 2 after a refresh and incremented only after a
     * successful page, so a failed page is requested again next time.
     */
    private int pageNumber=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_help);
        initBack();
        initTitle(getString(R.string.CustomerService));
        ButterKnife.bind(this);
        listView = pullToRefreshView.getRefreshableView();
        mEmptyLayout = LayoutInflater.from(this).inflate(
                R.layout.layout_empty_ride, null);
        // Load-more starts off until the first refresh reports whether more pages exist.
        listView.onFinishLoading(false);
        initListener();
        // Shows the indicator and fetches page 1 straight away.
        refresh();
    }

    private void initListener() {
        listView.setOnLoadMoreListener(new PagedListView.OnLoadMoreListener() {
            @Override
            public void onLoadMoreItems() {
                // Each trigger starts a new thread, so the network call stays off the main thread.
                new Thread(pageRun).start();
            }
        });

        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down always reloads from page 1.
                new Thread(run).start();
            }

            @Override
            public void onPullUpToRefresh() {

            }

        });
    }

    private void refresh() {
        // Turns the indicator on by hand because this refresh is not started by a pull; the
        // handler turns it off.
        pullToRefreshView.setRefreshing();
        new Thread(run).start();
    }


    private Runnable pageRun =new Runnable() {
        @Override
        public void run() {
            TravelResponse response=null;
            // Any exception while building the request, posting it or parsing leaves response
            // null, which is reported as code 5.
            try {
                HashMap<String,String> data =new HashMap<>();
                data.put("uid",getUser_2().getMobile());
                data.put("pageSize",pagesize);
                // Example: after a refresh pageNumber is 2, so the first load-more sends "2"; on
                // success it becomes 3.
                data.put("pageNumber",pageNumber+"");
                response   =JsonParser.getTravelResponse(getPostRequst(DataUtil.getData(data),"https://api.service.example/listUserTravelOrder"));
            }catch (Exception e){
                e.printStackTrace();
            }
            if (response!=null){
                handler.sendMessage(handler.obtainMessage(2,response));
            }else {
                handler.sendEmptyMessage(5);
            }
        }
    };


    private Runnable run = new Runnable() {
        public void run() {
            TravelResponse response = null;
            try {
                HashMap<String,String> data =new HashMap<>();
                data.put("uid",getUser_2().getMobile());
                data.put("pageSize",pagesize);
                // Page 1 is sent whatever pageNumber holds; the handler then resets pageNumber to
                // 2.
                data.put("pageNumber","1");
                response = JsonParser.getTravelResponse(getPostRequst(DataUtil.getData(data), "https://api.service.example/listUserTravelOrder"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                handler.sendMessage(handler.obtainMessage(3, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates it; the activity is
     * constructed on the main thread, so messages are handled there.
     */
    private MyHandler handler = new MyHandler(this);

    private class MyHandler extends Handler {
        /**
         * The weak reference lets the handler skip all work once the activity is gone.
         */
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final NeedHelpActivity activity = (NeedHelpActivity) reference.get();
            if (activity != null) {
                // Every message ends the pull-to-refresh indicator first, whatever its code.
                pullToRefreshView.onRefreshComplete();
                switch (msg.what) {
                    case 2:
                        TravelResponse pageResponse = (TravelResponse) msg.obj;
                        if (pageResponse.isSuccess()) {
                            List<Travel> tempList = pageResponse.getData().getPageData();
                            // A null page is skipped, but the adapter is still notified and the
                            // page counter still advances.
                            if (tempList != null) list.addAll(tempList);
                            adapter.notifyDataSetChanged();
                            // hasMore decides whether the list will fire load-more again.
                            listView.onFinishLoading(pageResponse.getData().hasMore());
                            pageNumber++;
                        } else {
                            listView.onFinishLoading(false);
                            showErrorToast(pageResponse.getMsg());
                        }
                        break;

                    case 3:
                        TravelResponse response = (TravelResponse) msg.obj;
                        if (response.isSuccess()) {
                            if (response.getData().getPageData() != null) {
                                // The response list becomes the adapter's backing list, so later
                                // pages are added to this same object.
                                list = response.getData().getPageData();
                                adapter = new HelpListAdapter(activity, list);
                                listView.setAdapter(adapter);
                                // The empty view is shown only for an empty first page and is
                                // cleared otherwise.
                                pullToRefreshView.setEmptyView(list.isEmpty() ? mEmptyLayout : null);
                                pageNumber = 2;
                                listView.onFinishLoading(response.getData().hasMore());
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(activity, HelpDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        // Positions are offset by one, so the row at position 1
                                        // maps to list index 0. The list is read at tap time, so
                                        // it reflects the latest refresh.
                                        bundle.putSerializable("travel", list.get(position - 1));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });

                            } else {
                                // A success with no page data is treated as an empty result.
                                pullToRefreshView.setEmptyView(mEmptyLayout);
                                listView.onFinishLoading(false);
                            }

                        } else {
                            listView.onFinishLoading(false);
                            showErrorToast(response.getMsg());
                        }
                        break;
                    case 5:
                        // Code 5 covers both exceptions and null parse results from either
                        // runnable.
                        UIHelper.showToast(activity, R.string.NetworkConnectionIsAbnormal);
                        listView.onFinishLoading(false);
                        break;
                    default:
                        // Any other code only disables load-more.
                        listView.onFinishLoading(false);
                        break;
                }

            }
        }
    }

}
