package app.clients;

/**
 * Two variants, each with a private constructor and one shared instance, so reference equality
 * identifies them.
 */
public interface Strategy {
  
  final class DefaultStrategy implements Strategy {
    public final static DefaultStrategy instance = new DefaultStrategy();
    private DefaultStrategy() {}
  }
  
  final class NoopStrategy  implements Strategy {
    public final static NoopStrategy instance = new NoopStrategy();
    private NoopStrategy() {}
  }
}
