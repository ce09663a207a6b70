package media;

/**
 * Where a media query looks up its items.
 */
public interface MediaSource {
}
