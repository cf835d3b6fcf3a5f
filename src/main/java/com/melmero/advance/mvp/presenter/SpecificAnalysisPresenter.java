/*
 * Loads the external news topic categories for SpecificAnalysisActivity. On creation the presenter
 * registers a restartable request under id 51. Its factory calls requestExternNewsTopicCategory,
 * passes the result through the manager's ioMain and deliverFirst transformers, and hands the
 * entity to showExternNewsTopicCategoryEntity on the attached activity. This class registers id 51
 * but never starts it, so the request runs only when a caller starts that id.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.ExternNewsTopicCategoryEntity;
import com.melmero.advance.mvp.ui.activity.SpecificAnalysisActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

public class SpecificAnalysisPresenter extends RxBasePresenter<SpecificAnalysisActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory takes no arguments, unlike the map-taking factories of the trade presenters,
        // because the category request needs no parameters.
        restartable(51, () -> NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestExternNewsTopicCategory()
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(new Consumer<Delivery<SpecificAnalysisActivity, ExternNewsTopicCategoryEntity>>() {
                    @Override
                    public void accept(Delivery<SpecificAnalysisActivity, ExternNewsTopicCategoryEntity> delivery) throws Exception {
                        // split routes a successful delivery to the first callback and a failed
                        // one to the second, each with the activity alongside the entity or the
                        // Throwable.
                        delivery.split(new BiConsumer<SpecificAnalysisActivity, ExternNewsTopicCategoryEntity>() {
                            @Override
                            public void accept(SpecificAnalysisActivity specificAnalysisActivity, ExternNewsTopicCategoryEntity externNewsTopicCategoryEntity) throws Exception {
                                specificAnalysisActivity.showExternNewsTopicCategoryEntity(externNewsTopicCategoryEntity);
                            }
                        }, new BiConsumer<SpecificAnalysisActivity, Throwable>() {
                            @Override
                            public void accept(SpecificAnalysisActivity specificAnalysisActivity, Throwable throwable) throws Exception {

                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    // Errors raised by the subscription itself land here rather than in the split
                    // error callback above.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }
}
