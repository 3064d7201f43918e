/*
 * A typed subclass of Glide's RequestBuilder. Its option methods change the builder's request
 * options in place and return this, so calls can chain. The load override keeps the chain typed as
 * GlideRequest, so these shortcuts can still be called after load.
 */
package unnamed;

import com.bumptech.glide.RequestBuilder;

/**
 * A Glide request builder with the option shortcuts Glide's generator adds (GlideRequest; the
 * first commit names it ImageRequest, a name core's EzvizImageCache request has here).
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so instances come only from code in this package. The builder's setup is
     * taken from other.
     */
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /** Shown while the picture loads. */
    public GlideRequest<TranscodeType> placeholder(int resourceId) {
        // The result of getMutableOptions is assigned back, so later options build on this one.
        this.requestOptions = getMutableOptions().placeholder(resourceId);
        return this;
    }

    /** No fade-in when the picture arrives. */
    public GlideRequest<TranscodeType> dontAnimate() {
        this.requestOptions = getMutableOptions().dontAnimate();
        return this;
    }

    /** Scales the picture to fit inside the target, keeping its proportions. */
    public GlideRequest<TranscodeType> fitCenter() {
        this.requestOptions = getMutableOptions().fitCenter();
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> load(String string) {
        // The cast only narrows the type that super.load returns for this same builder.
        return (GlideRequest<TranscodeType>) super.load(string);
    }
}
