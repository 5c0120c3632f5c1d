package com.obverel.showtime.common.interactor;

/**
 * The content an interactor fetched, or the error that kept it from fetching it.
 */
public class FetchContentResult<T> {

  private final T result;
  private final Throwable error;

  public FetchContentResult(final T result, final Throwable error) {
    this.result = result;
    this.error = error;
  }

  public T getResult() {
    return result;
  }
}
