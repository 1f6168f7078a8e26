// Stand-in for the maker's ClassBuilder code generator, which no registry serves.
package com.cydavan.java.vogon;

/** Writes Java source from the calls this project makes. */
public final class ClassBuilder {

    /** A block: B is its own type, X what its end returns, T the outermost block's. */
    public abstract static class BlockBuilderBase<T, B extends BlockBuilderBase<T, B, X>, X> {

        private final BlockBuilderBase<?, ?, ?> parent;
        private final StringBuilder text;

        BlockBuilderBase(BlockBuilderBase<?, ?, ?> parent, String head) {
            this.parent = parent;
            text = new StringBuilder(head + " {\n");
        }

        public B statement(String statement) {
            text.append(statement + ";\n");
            return (B) this;
        }

        public Block block(String head) {
            return new Block(this, head);
        }

        public X endBlock() {
            parent.text.append(text + "}\n");
            return (X) parent;
        }

        public String build() {
            return text + "}\n";
        }
    }

    /** The concrete block; one with no parent is the whole file. */
    public static final class Block extends BlockBuilderBase<Block, Block, Block> {

        public Block(BlockBuilderBase<?, ?, ?> parent, String head) {
            super(parent, head);
        }
    }
}
