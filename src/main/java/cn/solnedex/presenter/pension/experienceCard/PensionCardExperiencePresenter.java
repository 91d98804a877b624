/*
 * Declares the one pensionCardExperience call, which takes a parameter map, on top of
 * BasePresenter.
 */
package cn.solnedex.presenter.pension.experienceCard;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface PensionCardExperiencePresenter extends BasePresenter {
    //体验卡领取
    void pensionCardExperience(Map<String, Object> map);
}
