/*
 * Shows a list of platform goods categories in a three-column grid and opens SearchActivity for
 * the tapped one. The list travels through the fragment arguments: newInstance stores it, onCreate
 * reads it back into itemList, and onCreateView then calls init. init hands that same list to
 * ClassifyAdapter and wires the click listener, which sends the tapped item's id as the
 * "platformTypeId" extra.
 */
package cn.solnedex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.goods.SearchActivity;
import cn.solnedex.adapter.ClassifyAdapter;
import cn.solnedex.entity.goods.GoodsPlatformTypeListEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Description :详细分类
 */
@SuppressLint("ValidFragment")
public class ClassifyChildFragment extends Fragment {

    private RecyclerView recyclerView;
    private ClassifyAdapter classifyAdapter;
    /**
     * Null unless the fragment was built by newInstance with arguments; otherwise the adapter
     * receives null.
     */
    private List<GoodsPlatformTypeListEntity.GoodsPlatformTypeListEntityItem> itemList;

    /**
     * 数据跳转
     */
    private void openPlatformSearch(View view, int position) {
        // The click position indexes itemList directly. This holds because the adapter was given
        // this same list in init.
        long platformTypeId = itemList.get(position).getId();
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("platformTypeId", platformTypeId);
        startActivity(intent);
    }


    private void addListener() {
        classifyAdapter.setOnItemClickListener((view, position) -> {
            openPlatformSearch(view, position);
        });
    }

    public static ClassifyChildFragment newInstance(List<GoodsPlatformTypeListEntity.GoodsPlatformTypeListEntityItem> itemList) {
        Bundle args = new Bundle();
        // The cast requires the passed list to be Serializable, such as an ArrayList; any other
        // List type throws ClassCastException here.
        args.putSerializable("itemList", (Serializable) itemList);
        ClassifyChildFragment fragment = new ClassifyChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void init(View view) {
        recyclerView = view.findViewById(R.id.rv_classify_child_container);
        classifyAdapter = new ClassifyAdapter(getActivity(), itemList);
        //设置3列
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(classifyAdapter);
        addListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            itemList = (List<GoodsPlatformTypeListEntity.GoodsPlatformTypeListEntityItem>) args.getSerializable("itemList");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_classify_child, container, false);
        // init runs after onCreate, so itemList is already restored when the adapter is built.
        init(v);
        return v;
    }
}
