/*
 * Shows one prize: its picture, name and value, read from the Parcelable GiftgoodsVo passed
 * through the arguments. onCreate restores the gift before onCreateView calls init. init takes the
 * fields from the goods entry when present, and from the fullname gift otherwise.
 */
package cn.solnedex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.solnedex.R;
import cn.solnedex.model.function.win.WinDetailsModel;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

@SuppressLint("ValidFragment")
public class WinPrizeFragment extends Fragment {
    private WinDetailsModel.Data.GiftgoodsVo giftgoodsVo;
    private ImageView ivPic;
    private TextView tvAmount;
    private TextView tvName;

    public static WinPrizeFragment newInstance(WinDetailsModel.Data.GiftgoodsVo data) {
        Bundle args = new Bundle();
        args.putParcelable("giftgoodsVo", data);
        WinPrizeFragment fragment = new WinPrizeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void init(View view){
        ivPic = view.findViewById(R.id.win_prize_iv_pic);
        tvAmount = view.findViewById(R.id.win_prize_tv_amount);
        tvName = view.findViewById(R.id.win_prize_tv_name);

        //判断gift类型
        String goodsName = "";
        // The float literal 0f widens to the double 0.0, and one of the branches below always
        // overwrites it.
        double giftPrice = 0f;
        String pictureUrl = "";
        // The goods entry takes priority. When it is null, the fullname gift must be present or
        // getGiftName throws NullPointerException. Both paths also need giftgoodsVo itself, which
        // stays null if no arguments were set.
        WinDetailsModel.Data.GiftgoodsVo.GoodsVo goodsVo = giftgoodsVo.getGoodsVo();
        if (goodsVo != null){
            goodsName = goodsVo.getGoodsName();
            pictureUrl = goodsVo.getGoodsImg();
            giftPrice = goodsVo.getGoodsAmount();
        }else {
            WinDetailsModel.Data.GiftgoodsVo.FullnameGift fullnameGift = giftgoodsVo.getFullnameGift();
            goodsName = fullnameGift.getGiftName();
            pictureUrl = fullnameGift.getPictureUrl();
            giftPrice = fullnameGift.getGiftPrice();
        }

        tvName.setText(goodsName);
        tvAmount.setText("价值:\u00A5" + CommUtil.getCurrencyFormt(String.valueOf(giftPrice)));
        Glide.with(this).load(pictureUrl).into(ivPic);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            giftgoodsVo = args.getParcelable("giftgoodsVo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_win_prize, container, false);
        init(v);
        return v;
    }
}
