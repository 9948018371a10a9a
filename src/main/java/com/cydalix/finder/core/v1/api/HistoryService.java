package com.cydalix.finder.core.v1.api;

import com.cydalix.finder.core.v1.dto.TAuthToken;
import com.cydalix.finder.core.v1.dto.location.TLocationEvent;
import com.cydalix.finder.core.v1.dto.location.TOnDemandLocateEvent;

import java.util.Date;
import java.util.List;

public interface HistoryService {
    /** At most count events of the asset recorded between start and end. */
    List<TLocationEvent> getLocationHistoryForAsset(TAuthToken token, long assetId, Date start, Date end, int count);

    /**
     * Records a locate the user asked for; its result must be TLocateData, as the event's
     * constructor demands.
     */
    void submitLocationEvent(TAuthToken token, TOnDemandLocateEvent event);
}
