/*
 * Presenter for the economic calendar, with three requests: events, holidays and data. All three
 * deliver into one fragment callback, showGetEconomicEventsHolidaysDataEntity. To keep them from
 * mixing, each factory stops the other two before building its call, so only the most recently
 * started kind can deliver. Every call passes through RetryWithDelay(-1), and failures reach empty
 * handlers.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.EconomicCalendaFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

public class EconomicCalendaPresenter extends RxBasePresenter<EconomicCalendaFragment> {

    private static final int REQUEST_GET_ECONOMIC_EVENTS = 15;
    private static final int REQUEST_GET_ECONOMIC_HOLIDAYS = 16;
    private static final int REQUEST_GET_ECONOMIC_DATA = 17;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(
                REQUEST_GET_ECONOMIC_EVENTS,
                (String startTime, Object endTime, Object countrys, Object importants) -> {
                    // Without these stops, a slow events response could arrive after holidays were
                    // requested and overwrite them in the shared callback.
                    stop(REQUEST_GET_ECONOMIC_HOLIDAYS);
                    stop(REQUEST_GET_ECONOMIC_DATA);
                    // Events need only startTime, and the other three factory arguments are
                    // ignored.
                    return NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestGetEconomicEvents(startTime)
                            .retryWhen(new RetryWithDelay(-1))
                            .compose(NetWorkCfdManager.ioMain());
                }, EconomicCalendaFragment::showGetEconomicEventsHolidaysDataEntity
                , (economicCalendaFragment, t) -> {
                }
        );
        restartableFirst(
                REQUEST_GET_ECONOMIC_HOLIDAYS,
                (String startTime, Object endTime, Object countrys, Object importants) -> {
                    // Same rule as for events: the other two are stopped so only holidays can
                    // reach the shared callback.
                    stop(REQUEST_GET_ECONOMIC_EVENTS);
                    stop(REQUEST_GET_ECONOMIC_DATA);
                    return NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestGetEconomicHolidays(startTime)
                            .retryWhen(new RetryWithDelay(-1))
                            .compose(NetWorkCfdManager.ioMain());
                }, EconomicCalendaFragment::showGetEconomicEventsHolidaysDataEntity
                , (economicCalendaFragment, t) -> {
                }
        );
        // Data is the only request that reads endTime and countrys, typed String here. importants
        // is never read by any of the three factories.
        restartableFirst(
                REQUEST_GET_ECONOMIC_DATA,
                (String startTime, String endTime, String countrys, Object importants) -> {
                    stop(REQUEST_GET_ECONOMIC_EVENTS);
                    stop(REQUEST_GET_ECONOMIC_HOLIDAYS);
                    return NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestGetEconomicData(startTime, endTime, countrys)
                            .retryWhen(new RetryWithDelay(-1))
                            .compose(NetWorkCfdManager.ioMain());
                }, EconomicCalendaFragment::showGetEconomicEventsHolidaysDataEntity
                , (economicCalendaFragment, t) -> {
                }
        );
    }

}
