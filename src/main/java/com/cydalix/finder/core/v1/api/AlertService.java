/*
 * A remote service with a single call, returning the schedule checks for a session token.
 */
package com.cydalix.finder.core.v1.api;

import com.cydalix.finder.core.v1.dto.TAuthToken;
import com.cydalix.finder.core.v1.dto.alert.TScheduleCheck;

import java.util.List;

public interface AlertService {
    List<TScheduleCheck> getScheduleChecks(TAuthToken token);
}
