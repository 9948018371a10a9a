package com.cydalix.finder.core.v1.dto.location;

import java.io.Serializable;

/** The outcome of a locate: TLocateData or TLocateError. */
public abstract class TLocateResult implements Serializable {
}
