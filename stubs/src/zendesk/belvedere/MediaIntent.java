/* Stand-in: zendesk belvedere MediaIntent (not served): the wrapped Intent c that MediaPickerClickListener (a copy) edits. */
package zendesk.belvedere;

import android.content.Intent;

public class MediaIntent {
    public Intent c = new Intent();
}
