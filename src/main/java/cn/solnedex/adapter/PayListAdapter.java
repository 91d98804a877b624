/*
 * Turns a list of PayList transaction records into list_trading_record rows for an AdapterView.
 * getView reuses convertView and keeps its eight TextViews in a ViewHolder stored as the view's
 * tag. It then fills in the sequence id, account name, amount, fee, net arrived amount, formatted
 * date and time, gate with settlement type, and status. The net amount is worked out on the device
 * from the amount and fee strings.
 */
package cn.solnedex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.eneity.PayList;
import cn.solnedex.util.CommUtil;

import java.util.List;

public class PayListAdapter extends BaseAdapter {

	List<PayList> list;
	private Context context;
	
	public PayListAdapter(Context context, List<PayList> list) {
        this.context = context;
        this.list = list;
    }
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 实例化布局
		final ViewHolder viewHolder;

		// On first use the row is inflated and its views found once. Later calls get them back
		// from the tag set below.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_trading_record, null);
			// 初始化各个控件
			viewHolder = new ViewHolder();
			viewHolder.transSeqIdText = (TextView) convertView.findViewById(R.id.tv_transSeqId);
			viewHolder.acctNameCardIdText = (TextView) convertView.findViewById(R.id.tv_acctName_cardId);
			viewHolder.transactionText = (TextView) convertView.findViewById(R.id.tv_transaction);
			viewHolder.feeText = (TextView) convertView.findViewById(R.id.tv_sxf);
			viewHolder.arriveMoneyText = (TextView) convertView.findViewById(R.id.tv_arrivemoney);
			viewHolder.dealTimeText = (TextView) convertView.findViewById(R.id.tv_dealtime);
			viewHolder.liqTypeText = (TextView) convertView.findViewById(R.id.tv_liqType);
			viewHolder.transStatText = (TextView) convertView.findViewById(R.id.tv_transStat);

			// This tag is what lets the else branch skip every findViewById call.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PayList payList = list.get(position);

		viewHolder.transSeqIdText.setText(payList.getTransSeqId());
		viewHolder.acctNameCardIdText.setText(payList.getAcctName());
		viewHolder.transactionText.setText("+" + payList.getTransAmt());

		viewHolder.feeText.setText("-" + payList.getTransFee());

		// Both strings must parse as floats. A null value or non-numeric text throws, and the row
		// is not returned.
		float floatTransAmt = Float.valueOf(payList.getTransAmt());
		float floatTransFee = Float.valueOf(payList.getTransFee());

		// The result is shown through String.valueOf, so an amount of "100.00" with a fee of
		// "0.00" displays as "100.0".
		float arriveMoney = floatTransAmt - floatTransFee;
		viewHolder.arriveMoneyText.setText(String.valueOf(arriveMoney));

		String date = CommUtil.addBarToDateString(payList.getCreateDate());
		String time = CommUtil.addColonToTimeString(payList.getCreateTime());
		viewHolder.dealTimeText.setText(date + "  " + time);
		// Gate name and settlement type are joined with a dot, so gate "A" and type "T1" show as
		// "A.T1".
		viewHolder.liqTypeText.setText(payList.getGateName() + "." + payList.getLiqType());
		viewHolder.transStatText.setText(payList.getTransStat());

		return convertView;
	}

	/**
	 * A non-static inner holder with public fields. One instance is made per inflated row and kept
	 * as that row's tag.
	 */
	public class ViewHolder {
		public TextView transSeqIdText;
		public TextView acctNameCardIdText;
		public TextView transactionText;
		public TextView feeText;
		public TextView arriveMoneyText;
		public TextView dealTimeText;
		public TextView liqTypeText;
		public TextView transStatText;

	}
}
