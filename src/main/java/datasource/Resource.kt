/*
 * Chooses the remote or local source from a factory by the subclass's sourceType, which is read
 * anew on each getData call.
 */
package datasource

abstract class Resource<Q, T>(
    dataSourceFactory: DataSourceFactory<Q, T>
) {
    abstract val sourceType: SourceType


    enum class SourceType {
        LOCAL,
        REMOTE
    }

    private val remoteSource = dataSourceFactory.remoteSource
    protected val localSource = dataSourceFactory.localSource

    fun getData(): T =
        when (sourceType) {
            SourceType.LOCAL -> localSource
            SourceType.REMOTE -> remoteSource
        }
}
