/*
 * Must be shown as a child of PaintingDetailDialogFragment. OK looks up parentFragment and does
 * nothing when it is absent or of another type. Otherwise OK calls eraseTask with false and a
 * DeleteTaskCallback for that fragment, while Cancel just closes the dialog.
 */
package com.ixvonix.lib

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.norsalix.art.coloring.color.number.paint.fantasy.R

/** Asks before a work starts again; OK erases its progress and closes the detail dialog. */
class RestartDialogFragment : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.restart_message)
            .setPositiveButton(R.string.ok) { _, _ ->
                (parentFragment as? PaintingDetailDialogFragment)?.let { it.eraseTask(false, DeleteTaskCallback(it)) }
            }
            .setNegativeButton(R.string.cancel, null).create()

    companion object {
        fun newInstance() = RestartDialogFragment()
    }
}
