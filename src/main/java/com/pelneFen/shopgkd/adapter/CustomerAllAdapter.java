/*
 * Renders a customer list. Each CustomerAllListBean becomes an item_customer row showing spend,
 * last visit date, visit count, name, a membership tag, a visitor or repeat-customer tag, a gender
 * icon and an avatar loaded by Universal Image Loader. getView inflates a row only when the list
 * offers no recycled view, caching its child views in a ViewHolder stored as the view's tag, and
 * then rebinds every shown field from the bean at that position.
 */
package com.pelneFen.shopgkd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.CustomerAllListBean;
import com.pelneFen.shopgkd.utils.StringUtils;
import com.pelneFen.shopgkd.view.CircleImageView;

import java.util.List;

public class CustomerAllAdapter extends BaseAdapter {

    private Context context;
    /**
     * This list is held by reference, not copied, and getCount and getView read it directly. It
     * must be non-null, and the caller has to call notifyDataSetChanged after changing it.
     */
    List<CustomerAllListBean> list;

    /**
     * Caches the child views of one row so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView tv_money;//消费金额
        TextView tv_date;//最近消费
        TextView tv_visit;//到店次数
        TextView tv_is_member;//是否会员以及会员名称
        TextView tv_is_fk;//是否回头客或者访客
        TextView tv_name;//客户姓名
        ImageView iv_member;//是否为会员
        ImageView iv_new;//新用户
        ImageView iv_avtive;//活跃/死亡用户
        ImageView iv_star5;//星级评定
        ImageView iv_star4;
        ImageView iv_star3;
        ImageView iv_star2;
        ImageView iv_star1;
        ImageView iv_sex;//性别
        ImageView iv_turnover;//是否到店
        CircleImageView iv_head;//头像

    }

    public CustomerAllAdapter(Context context, List<CustomerAllListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A null view means no row is available for reuse, so a fresh one is inflated; passing
        // false for attachToRoot lets the list attach it itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_customer, viewGroup,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.tv_visit = (TextView) view.findViewById(R.id.tv_visit);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_is_member = (TextView) view.findViewById(R.id.tv_is_member);
            viewHolder.tv_is_fk = (TextView) view.findViewById(R.id.tv_is_fk);
            viewHolder.iv_member = (ImageView) view.findViewById(R.id.iv_member);
            viewHolder.iv_new = (ImageView) view.findViewById(R.id.iv_new);
            viewHolder.iv_avtive = (ImageView) view.findViewById(R.id.iv_avtive);
            viewHolder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            viewHolder.iv_star5 = (ImageView) view.findViewById(R.id.iv_star5);
            viewHolder.iv_star4 = (ImageView) view.findViewById(R.id.iv_star4);
            viewHolder.iv_star3 = (ImageView) view.findViewById(R.id.iv_star3);
            viewHolder.iv_star2 = (ImageView) view.findViewById(R.id.iv_star2);
            viewHolder.iv_star1 = (ImageView) view.findViewById(R.id.iv_star1);
            viewHolder.iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
            viewHolder.iv_turnover = (ImageView) view.findViewById(R.id.iv_turnover);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Each branch below sets both the text and the background or colour, so a recycled row
        // never keeps a tag or colour from the customer it showed before.
        CustomerAllListBean bean = list.get(i);
        viewHolder.tv_money.setText(bean.getPrice_count());//客户消费金额
        viewHolder.tv_date.setText(bean.getVisit_date());//客户最近一次到店时间
        viewHolder.tv_visit.setText("到店" + bean.getVisit_count() + "次");//客户到店次数
        // A blank name and the literal stranger label both give the same grey stranger label; a
        // named customer gets their name in the other colour.
        if (StringUtils.isBlank(bean.getReal_name()) || "陌生客".equals(bean.getReal_name())) {
            viewHolder.tv_name.setText("陌生客");
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.main_text_second));
        } else {
            viewHolder.tv_name.setText(bean.getReal_name());//客户名字
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.main_buttom_unselect));
        }
        // A card id of "0" marks a non-member with a grey tag. Any other value, including null,
        // shows the card name on a red tag.
        if ("0".equals(bean.getCard_id())) {//客户是否为会员
            viewHolder.tv_is_member.setBackgroundResource(R.drawable.bg_mark_grey);
            viewHolder.tv_is_member.setText("非会员");
        } else {
            viewHolder.tv_is_member.setBackgroundResource(R.drawable.bg_mark_red);
            viewHolder.tv_is_member.setText(bean.getCard_name());//会员卡名称
        }
        // Zero spend is checked by exact string: "0", "0.0" and "0.00" mark a visitor on yellow.
        // Any other string, such as "0.000" or "12.50", falls through to the guest type test,
        // where "1" means a one-time buyer on blue and anything else a repeat customer on red.
        if ("0".equals(bean.getPrice_count()) || "0.0".equals(bean.getPrice_count()) || "0.00".equals(bean.getPrice_count())) {//客户的消费情况判断
            viewHolder.tv_is_fk.setBackgroundResource(R.drawable.bg_mark_yellow);
            viewHolder.tv_is_fk.setText("访客");
        } else {
            if ("1".equals(bean.getGuest_type())) {
                viewHolder.tv_is_fk.setBackgroundResource(R.drawable.bg_mark_blue);
                viewHolder.tv_is_fk.setText("只买一次");
            } else {
                viewHolder.tv_is_fk.setBackgroundResource(R.drawable.bg_mark_red);
                viewHolder.tv_is_fk.setText("回头客");
            }
        }


        // Only "1" picks the male icon; every other value, including null or empty, shows the
        // female icon.
        if ("1".equals(bean.getGender())) {//性别
            viewHolder.iv_sex.setBackgroundResource(R.drawable.sex_nan);
        } else {
            viewHolder.iv_sex.setBackgroundResource(R.drawable.sex_nv);
        }

        // The options are rebuilt on every getView call. A failed load shows login_defaut, images
        // are cached in memory and on disk, and ImageScaleType.NONE keeps bitmaps at full size.
        // With resetViewBeforeLoading(false), a recycled row can show the previous avatar until
        // the new one arrives. The Handler is created on the thread calling getView, which is the
        // UI thread, so display callbacks are posted there.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.login_defaut)
                .resetViewBeforeLoading(false) // default
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false) // default
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default
                .displayer(new SimpleBitmapDisplayer()) // default
                .handler(new Handler())
                .build();
        ImageLoader.getInstance().displayImage(bean.getAvatar(), viewHolder.iv_head, options);

        return view;
    }
}
