/* Stand-in: zendesk belvedere media-chooser item state (internals, not served) that the copied
   MediaButtonListener and MediaPickerClickListener read. */
package com.ixvonix.lib;

public class MediaClickState {
    public MediaPickerHandler handler;
    public Object provider;
    public Object intentProvider;
    public Object options;
    public Object listener;
}
