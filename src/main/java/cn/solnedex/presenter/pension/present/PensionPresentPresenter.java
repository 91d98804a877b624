/*
 * Declares the one pensionPresent call, which takes a parameter map, on top of BasePresenter.
 */
package cn.solnedex.presenter.pension.present;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface PensionPresentPresenter extends BasePresenter {
    //体验卡转赠
    void pensionPresent(Map<String, Object> map);
}
