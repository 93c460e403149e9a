/*
 * Shows a merchant's customer reviews in a paged list under a score header, loading pages from the
 * comment API for the merchantId found in the arguments. initViews builds the RecyclerView and its
 * CommentAdapter first, then reads the arguments and sends the first request, then arms load-more.
 * The first response replaces commentBean and the comment list, and each later page, asked for by
 * advancing page, is appended through the adapter. The header's score views are set only by
 * updateScore, which needs headerView and so works only after initViews.
 */
package com.selreren.orderproject.takeaway.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.takeaway.TaUserCommentBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.views.StarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import unnamed.BaseFragment;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import unnamed.DateFormatter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.ImageBrowseDialog;
import unnamed.ImageLoader;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TaShopAssessFragment extends BaseFragment {
    /**
     * Read from the "merchantId" argument and sent with every request; it stays null when the
     * fragment has no arguments, and then no request is made at all.
     */
    public String merchantId;

    /**
     * Holds the first page's response; load-more reads its getPageNum to decide when to stop, so
     * it is null until that first request succeeds.
     */
    public TaUserCommentBean commentBean;

    /**
     * Handed to the adapter at setup and swapped for the response list on a refresh.
     */
    public List<TaUserCommentBean.ListBean> comments = new ArrayList<>();

    /**
     * The page the next request asks for, counted from 0; load-more moves it on by one.
     */
    public int page = 0;

    @BindView(R.id.shop_assess_recyclerView)
    public RecyclerView mRecyclerView;
    /**
     * Binds one review row: name, text, formatted time, star count and an optional horizontal
     * strip of photos. LoadMoreModule supplies the load-more footer that setupLoadMore drives.
     */
    public class CommentAdapter extends BaseQuickAdapter<TaUserCommentBean.ListBean, BaseViewHolder> implements LoadMoreModule {
        public DateFormatter dateFormatter= new DateFormatter();

        public CommentAdapter(@Nullable List<TaUserCommentBean.ListBean> data) {
            super(R.layout.item_ta_shop_assess_list_item, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, TaUserCommentBean.ListBean item) {
            helper.setText(R.id.shop_assess_listitem_name, item.getUsername())
                    .setText(R.id.shop_assess_listitem_content, item.getContent())
                    .setText(R.id.shop_assess_listitem_time, dateFormatter.format(item.getCreatedAt()));
            StarView starView = helper.getView(R.id.shop_assess_listitem_xing);
            // The cast drops the fraction, so a score of 3.9 shows three stars.
            starView.setCount((int) item.getMerchantScore());

            // Rows without images clear the image strip so a recycled row does not keep an earlier
            // item's images.
            if (item.getImageList().size() > 0) {
                RecyclerView recyclerView = helper.getView(R.id.shop_assess_listitem_bigimg);
                // A fresh layout manager and image adapter are built on every bind, so a recycled
                // row shows only this item's photos.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                ImageAdapter imageAdapter = new ImageAdapter(item.getImageList());
                recyclerView.setAdapter(imageAdapter);
                // Tapping a photo opens the image browser on the row's whole photo list, starting
                // at the tapped position.
                imageAdapter.setOnItemClickListener((adapter, view, position) -> showImages(item.getImageList(), position));

            } else {
                ((RecyclerView) helper.getView(R.id.shop_assess_listitem_bigimg)).setAdapter(null);
            }
        }

        /**
         * Nested adapter that shows one review's photo URLs.
         */
        public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

            public ImageAdapter(@Nullable ArrayList<String> data) {
                super(R.layout.item_imageview, data);
            }

            @Override
            public void convert(@NonNull BaseViewHolder helper, String item) {
                // The item layout's root view is used directly as the ImageView, so that layout
                // must be an ImageView.
                ImageView imageView = (ImageView) helper.itemView;
                ImageLoader.load(getActivity(), item, imageView);
            }
        }
    }
    public CommentAdapter adapter;

    public View headerView;

    /**
     * Fills the header with the overall score as one decimal plus whole stars, and the delivery
     * score as one decimal; e.g. 4.56 gives "4.6" (formatted in the default locale) and four
     * stars. Returns early when the fragment has no activity, and needs headerView from
     * setupRecyclerView.
     */
    public void updateScore(double score, float deliveryScore) {
        if (getActivity() == null) return;
        ((TextView)headerView.findViewById(R.id.shop_assess_score)).setText(String.format("%.1f", score));
        ((StarView)headerView.findViewById(R.id.shop_assess_xing)).setCount((int) score);
        ((TextView)headerView.findViewById(R.id.shop_assess_ta_score)).setText(String.format("%.1f", deliveryScore));
    }

    /**
     * Needs an attached activity, since its support fragment manager hosts the dialog.
     */
    private void showImages(ArrayList<String> images, int currentIndex) {
        ImageBrowseDialog imageBrowseDialog = ImageBrowseDialog.newInstance(images, currentIndex);
        imageBrowseDialog.show(getActivity().getSupportFragmentManager(), "ImageBrowseDialogFragment");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The order matters: the adapter must exist before loadArguments starts a request whose
        // callback uses it, and before setupLoadMore reaches its load-more module.
        setupRecyclerView();
        loadArguments();
        setupLoadMore();
    }

    private void refreshAdapter() {
        adapter.setNewData(comments);
    }

    private void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Waits one second before checking whether more pages exist.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override public void run() {
                        // Load-more stops once the number of held comments reaches commentBean's
                        // getPageNum value.
                        if (comments.size() >= commentBean.getPageNum()) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                            return;
                        }
                        // page is advanced before the request is sent; a failed request rolls it
                        // back.
                        page++;
                        requestPage(false);
                    }
                }, 1000);
            }
        });
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            merchantId = bundle.getString("merchantId");
        } else {
            return;
        }
        requestPage(true);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommentAdapter(comments);
        mRecyclerView.setAdapter(adapter);

        // Inflated against the list only for layout params (attach is false); addHeaderView then
        // places it above the rows.
        headerView = LayoutInflater.from(context).inflate(R.layout.item_ta_shop_assess_list_header, mRecyclerView, false);
        adapter.addHeaderView(headerView);
    }

    /**
     * Asks for one page of 20 reviews at the current page. With refresh true the response replaces
     * commentBean and the list; otherwise its rows are appended and the load-more footer is reset.
     * The subscription is tied to the fragment's DESTROY event, so a reply arriving after that is
     * not delivered.
     */
    private void requestPage(boolean refresh) {
        HashMap<String, String> options = new HashMap<>();
        options.put("merchantId", merchantId);
        options.put("page", String.valueOf(page));
        options.put("rows", "20");
        NetUtils.subscribe(NetUtils.getApiService().getAllComment(options),
                bindUntilEvent(FragmentEvent.DESTROY), new ResponseResultListener<TaUserCommentBean>() {
                    @Override
                    public void success(TaUserCommentBean taUserCommentBean) {
                        if (refresh) {
                            commentBean = taUserCommentBean;
                            comments.clear();
                            comments = taUserCommentBean.getList();
                            refreshAdapter();
                        } else {
                            adapter.addData(taUserCommentBean.getList());
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    // The list keeps whatever it showed before; a failed load-more can be retried.
                    @Override
                    public void failure(ApiException apiException) {
                        if (!refresh) {
                            // Undoes the increment from onLoadMore so that a retry asks for the
                            // same page again.
                            page--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ta_shop_assess;
    }

    /**
     * Stores merchantId under the key that loadArguments reads.
     */
    public static TaShopAssessFragment newInstance(String merchantId) {
        Bundle bundle = new Bundle();
        bundle.putString("merchantId", merchantId);

        TaShopAssessFragment fragment = new TaShopAssessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView field onto the inflated view and keeps the returned Unbinder in the
        // inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
