package unnamed

/**
 * What a live view component tells its pages and views about (capture, record, PTZ, talk,
 * quality, ...): each component's callback interface extends this one, and components and their
 * fragments keep their listeners as PtzFragmentListener.
 */
interface PtzFragmentListener
