/*
 * Holds a fixed table of symbol versions. Each version gives symbol width and height, data-region
 * width and height, and how its codewords are split into error-correction blocks. Each Version
 * computes totalCodewords once in its constructor from that block layout. EcBlocks groups one or
 * two EcBlock entries that share a single per-block error-correction count. toString prints only
 * the version number.
 */
package app.qr.version;

public final class Version {
    /**
     * Entries run in versionNumber order from 1 to 30, so VERSIONS[n - 1] is version n. Entries 1
     * to 24 have equal width and height, and entries 25 to 30 do not. Only version 24 uses the
     * two-group EcBlocks constructor.
     */
    public static final Version[] VERSIONS = {new Version(1, 10, 10, 8, 8, new EcBlocks(5, new EcBlock(1, 3))), new Version(2, 12, 12, 10, 10, new EcBlocks(7, new EcBlock(1, 5))), new Version(3, 14, 14, 12, 12, new EcBlocks(10, new EcBlock(1, 8))), new Version(4, 16, 16, 14, 14, new EcBlocks(12, new EcBlock(1, 12))), new Version(5, 18, 18, 16, 16, new EcBlocks(14, new EcBlock(1, 18))), new Version(6, 20, 20, 18, 18, new EcBlocks(18, new EcBlock(1, 22))), new Version(7, 22, 22, 20, 20, new EcBlocks(20, new EcBlock(1, 30))), new Version(8, 24, 24, 22, 22, new EcBlocks(24, new EcBlock(1, 36))), new Version(9, 26, 26, 24, 24, new EcBlocks(28, new EcBlock(1, 44))), new Version(10, 32, 32, 14, 14, new EcBlocks(36, new EcBlock(1, 62))), new Version(11, 36, 36, 16, 16, new EcBlocks(42, new EcBlock(1, 86))), new Version(12, 40, 40, 18, 18, new EcBlocks(48, new EcBlock(1, 114))), new Version(13, 44, 44, 20, 20, new EcBlocks(56, new EcBlock(1, 144))), new Version(14, 48, 48, 22, 22, new EcBlocks(68, new EcBlock(1, 174))), new Version(15, 52, 52, 24, 24, new EcBlocks(42, new EcBlock(2, 102))), new Version(16, 64, 64, 14, 14, new EcBlocks(56, new EcBlock(2, 140))), new Version(17, 72, 72, 16, 16, new EcBlocks(36, new EcBlock(4, 92))), new Version(18, 80, 80, 18, 18, new EcBlocks(48, new EcBlock(4, 114))), new Version(19, 88, 88, 20, 20, new EcBlocks(56, new EcBlock(4, 144))), new Version(20, 96, 96, 22, 22, new EcBlocks(68, new EcBlock(4, 174))), new Version(21, 104, 104, 24, 24, new EcBlocks(56, new EcBlock(6, 136))), new Version(22, 120, 120, 18, 18, new EcBlocks(68, new EcBlock(6, 175))), new Version(23, 132, 132, 20, 20, new EcBlocks(62, new EcBlock(8, 163))), new Version(24, 144, 144, 22, 22, new EcBlocks(new EcBlock(8, 156), new EcBlock(2, 155))), new Version(25, 8, 18, 6, 16, new EcBlocks(7, new EcBlock(1, 5))), new Version(26, 8, 32, 6, 14, new EcBlocks(11, new EcBlock(1, 10))), new Version(27, 12, 26, 10, 24, new EcBlocks(14, new EcBlock(1, 16))), new Version(28, 12, 36, 10, 16, new EcBlocks(18, new EcBlock(1, 22))), new Version(29, 16, 36, 14, 16, new EcBlocks(24, new EcBlock(1, 32))), new Version(30, 16, 48, 14, 22, new EcBlocks(28, new EcBlock(1, 49)))};
    public final int versionNumber;
    public final int symbolWidth;
    public final int symbolHeight;
    public final int dataWidth;
    public final int dataHeight;
    public final EcBlocks ecBlocks;
    /**
     * Sum over the block groups of (data codewords per block + error-correction codewords per
     * block) times the block count.
     */
    public final int totalCodewords;

    public static final class EcBlock {
        public final int count;
        public final int dataCodewordsPerBlock;

        public EcBlock(int count, int dataCodewordsPerBlock) {
            this.count = count;
            this.dataCodewordsPerBlock = dataCodewordsPerBlock;
        }
    }

    /**
     * One or two block groups that share one ecCodewordsPerBlock value.
     */
    public static final class EcBlocks {
        public final int ecCodewordsPerBlock;
        public final EcBlock[] blocks;

        public EcBlocks(int ecCodewordsPerBlock, EcBlock ecBlock) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            this.blocks = new EcBlock[]{ecBlock};
        }

        /**
         * The two-group constructor fixes ecCodewordsPerBlock at 62 instead of taking it as an
         * argument.
         */
        public EcBlocks(EcBlock ecBlock1, EcBlock ecBlock2) {
            this.ecCodewordsPerBlock = 62;
            this.blocks = new EcBlock[]{ecBlock1, ecBlock2};
        }
    }

    public Version(int versionNumber, int symbolWidth, int symbolHeight, int dataWidth, int dataHeight, EcBlocks ecBlocks) {
        this.versionNumber = versionNumber;
        this.symbolWidth = symbolWidth;
        this.symbolHeight = symbolHeight;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.ecBlocks = ecBlocks;
        // For example, version 1 has one block with 3 data and 5 error-correction codewords,
        // giving (3 + 5) * 1 = 8. Version 17 gives (92 + 36) * 4 = 512. Version 24 gives (156 +
        // 62) * 8 + (155 + 62) * 2 = 1744 + 434 = 2178.
        int total = 0;
        int ecCodewords = ecBlocks.ecCodewordsPerBlock;
        EcBlock[] ecBlocksArray = ecBlocks.blocks;

        for (EcBlock ecBlock : ecBlocksArray) {
            int numBlocks = ecBlock.count;
            int dataCodewordsPerBlock = ecBlock.dataCodewordsPerBlock;
            total += (dataCodewordsPerBlock + ecCodewords) * numBlocks;
        }

        this.totalCodewords = total;
    }


    @Override
    public final String toString() {
        return String.valueOf(versionNumber);
    }
}
