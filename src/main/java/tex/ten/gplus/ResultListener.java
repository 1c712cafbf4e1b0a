package tex.ten.gplus;

/**
 * Receives the text of a download on the main thread; null stands for any failure.
 */
public interface ResultListener {

  void result(String result);
}
