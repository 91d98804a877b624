/*
 * Callback contract for the experience-card request: the BaseListener callbacks plus getData,
 * which receives the emitted PensionCardExperienceModel.
 */
package cn.solnedex.presenter.pension.experienceCard;

import cn.solnedex.model.pension.PensionCardExperienceModel;
import cn.solnedex.presenter.BaseListener;

public interface PensionCardExperienceListener extends BaseListener {
    void getData(PensionCardExperienceModel data);
}
