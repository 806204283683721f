package data.source;

/**
 * A generic Repository interface for loading Entity objects, in bulk or by their EntityId
 */
public interface EntityRepository<Entity, EntityId> extends Repository<Entity>, ByIdLoader<Entity, EntityId> {

}
