package app.query;

import loading.FlagLoadTask;

import java.util.Collection;
import java.util.List;

import nodes.NodeInfo;

/**
 * BaseDataSource variant that carries an arbitrary tag object and its own NodeInfo children, which
 * getChildren returns in place of the base version. The base gets only key, count, tags and
 * sub-queries; name, page info and text are null, and it is disabled.
 */
public final class TaggedRequest extends BaseDataSource {

    private final Object tag;
    private final List<NodeInfo> children;

    public TaggedRequest(Object key, Object payload, FlagLoadTask count, Collection<? extends Object> tagList,
            List<NodeInfo> children, Collection<? extends BaseDataSource> selectSubQueryClauses) {
        super(key, null, null, null, count, tagList,
                selectSubQueryClauses, false, null);

        this.tag = payload;
        this.children = children;
    }

    @Override
    public List<NodeInfo> getChildren() {
        return this.children;
    }

    public final Object getTag() { return tag; }
}
