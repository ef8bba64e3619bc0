package androidx.lifecycle.runtime;

/** @exclude */
@SuppressWarnings("ALL")
public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static int view_tree_lifecycle_owner = 0x7f0802ac;
  }
}
