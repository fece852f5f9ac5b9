/*
 * Binds the views of the order-creation screen to the fields of a CreateOrderFragment. bind looks
 * up each view by its resource id inside the source, casts it to the field's declared type and
 * stores it directly on the target, so those fields cannot be private. It must run once the layout
 * exists and before the fragment touches any of these fields. unbind sets the same fields back to
 * null so the fragment no longer holds the views once its layout is gone.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class CreateOrderFragment$$ViewBinder<T extends CreateOrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup; each found view goes into its field before
        // the next lookup overwrites it.
        View view;
        // In Butter Knife, findRequiredView throws if no view with this id exists in the source,
        // and the quoted description names the field in that error. A layout missing any one of
        // these ids stops the whole bind.
        view = finder.findRequiredView(source, R.id.iv_create_order, "field 'ivCreateOrder'");
        // castView converts the plain View to the field's declared type; if the layout uses an
        // incompatible widget class, the cast fails and the description again names the field.
        target.ivCreateOrder = finder.castView(view, R.id.iv_create_order, "field 'ivCreateOrder'");
        view = finder.findRequiredView(source, R.id.tv_service_tag, "field 'tvServiceTag'");
        target.tvServiceTag = finder.castView(view, R.id.tv_service_tag, "field 'tvServiceTag'");
        view = finder.findRequiredView(source, R.id.tv_service_master_name, "field 'tvServiceMasterName'");
        target.tvServiceMasterName = finder.castView(view, R.id.tv_service_master_name, "field 'tvServiceMasterName'");
        view = finder.findRequiredView(source, R.id.tv_price_create_order, "field 'tvPriceCreateOrder'");
        target.tvPriceCreateOrder = finder.castView(view, R.id.tv_price_create_order, "field 'tvPriceCreateOrder'");
        view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
        target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.iv_icon_wechat, "field 'ivIconWechat'");
        target.ivIconWechat = finder.castView(view, R.id.iv_icon_wechat, "field 'ivIconWechat'");
        view = finder.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat'");
        target.tvWechat = finder.castView(view, R.id.tv_wechat, "field 'tvWechat'");
        view = finder.findRequiredView(source, R.id.iv_icon_alipay, "field 'ivIconAlipay'");
        target.ivIconAlipay = finder.castView(view, R.id.iv_icon_alipay, "field 'ivIconAlipay'");
        view = finder.findRequiredView(source, R.id.tv_alipay, "field 'tvAlipay'");
        target.tvAlipay = finder.castView(view, R.id.tv_alipay, "field 'tvAlipay'");
        view = finder.findRequiredView(source, R.id.bt_buy, "field 'btBuy'");
        target.btBuy = finder.castView(view, R.id.bt_buy, "field 'btBuy'");
        // The icon and its surrounding layout are bound separately for each payment option, so a
        // layout change must keep all four ids.
        view = finder.findRequiredView(source, R.id.iv_order_wechat, "field 'ivOrderWechat'");
        target.ivOrderWechat = finder.castView(view, R.id.iv_order_wechat, "field 'ivOrderWechat'");
        view = finder.findRequiredView(source, R.id.rl_order_wechat, "field 'rlOrderWechat'");
        target.rlOrderWechat = finder.castView(view, R.id.rl_order_wechat, "field 'rlOrderWechat'");
        view = finder.findRequiredView(source, R.id.iv_order_alipay, "field 'ivOrderAlipay'");
        target.ivOrderAlipay = finder.castView(view, R.id.iv_order_alipay, "field 'ivOrderAlipay'");
        view = finder.findRequiredView(source, R.id.rl_order_alipay, "field 'rlOrderAlipay'");
        target.rlOrderAlipay = finder.castView(view, R.id.rl_order_alipay, "field 'rlOrderAlipay'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field set in bind; a field added to bind needs a matching null here, or the
        // fragment keeps that view alive.
        target.ivCreateOrder = null;
        target.tvServiceTag = null;
        target.tvServiceMasterName = null;
        target.tvPriceCreateOrder = null;
        target.tvUnit = null;
        target.tvPrice = null;
        target.ivIconWechat = null;
        target.tvWechat = null;
        target.ivIconAlipay = null;
        target.tvAlipay = null;
        target.btBuy = null;
        target.ivOrderWechat = null;
        target.rlOrderWechat = null;
        target.ivOrderAlipay = null;
        target.rlOrderAlipay = null;
    }
}
