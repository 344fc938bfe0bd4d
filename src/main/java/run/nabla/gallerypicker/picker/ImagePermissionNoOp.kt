/*
 * A no-argument callback that does nothing when invoked.
 */
package run.nabla.gallerypicker.picker

object ImagePermissionNoOp: () -> Unit {
    override fun invoke() {}
}
