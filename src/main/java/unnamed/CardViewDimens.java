package unnamed;

public final class CardViewDimens {
  public static final int cardview_compat_inset_shadow =
      2131165864; // Resource ID for compatibility inset shadow
  public static final int cardview_default_elevation = 2131165865; // Resource ID for default elevation
  public static final int cardview_default_radius = 2131165866; // Resource ID for default radius
}
