package app.table;

/**
 * A named bundle of edge realizer strategies, one per slot of {@link ModelRegistry}; a slot without
 * an implementation is <code>null</code>.
 */
final class ModelBundle {
  final String name;
  lo loImpl;
  dF dFImpl;
  he heImpl;
  hg hgImpl;
  jQ jQImpl;
  gs pathCalculator;
  hI hIImpl;
  gr grImpl;
  dJ dJImpl;
  gW gWImpl;
  bg bendHandler;
  aC aCImpl;
  cA cAImpl;
  eq eqImpl;
  kr krImpl;
  ik ikImpl;

  ModelBundle(String name) {
    this.name = name;
  }
}
