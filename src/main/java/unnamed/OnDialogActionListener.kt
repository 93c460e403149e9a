package unnamed

/** Told when a BottomDialogBuilder dialog is closed by its button or cancelled. */
interface OnDialogActionListener {
    /**
     * Gets the builder of the closed dialog. onCancel passes no dialog.
     */
    fun onDismissClick(dialog: BottomDialogBuilder)
    fun onCancel()
}
