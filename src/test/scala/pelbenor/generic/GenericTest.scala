/*
 * Tests how Options.parse turns command-line words into ConfigC and ConfigP settings, and how
 * TableFile.read separates a header from its rows. Each test builds its configuration from a fresh
 * argument array. The only value shared between tests is the colour option, which every ConfigP
 * here receives.
 */
package pelbenor.generic

import java.io.{File, PrintWriter}
import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test

import pelbenor.genome.ChromosomeID._
import pelbenor.locav.{ChrInfoC, ChrInfoP, ConfigC, ConfigP}

class GenericTest {
  /**
   * Colour option appended to the arguments of each ConfigP built in this class.
   */
  val colour = Seq("-colour", "0:ff0000:AA")

  @Test def flagsAndIntegers(): Unit = {
    // -hide-info and -hide-date are each followed by another option, so Options.parse maps them to
    // empty values and they act as flags.
    val c = new ConfigC(Options.parse(Array("-hide-info", "-frame", "hg19", "-hide-date", "-w", "1700", "-text-color", "ff0000")))
    assertEquals((false, false, "hg19"), (c.showInfo, c.showDate, c.frame))
    // getRGB carries alpha in its top byte, so the mask compares only the RGB part; the height
    // 3300 and font size 17 are expected from the width 1700 alone.
    assertEquals((1700, 3300, 17, 0xff0000), (c.pictureWidth, c.pictureHeight, c.fontSize, c.textColor.getRGB & 0xffffff))
    val d = new ConfigC(Options.parse(Array("-frame", "hg18", "-hide-date")))
    // Without -hide-info or -w, info is expected to be shown and the width to default to 5100.
    assertEquals((true, false, "hg18", 5100), (d.showInfo, d.showDate, d.frame, d.pictureWidth))
  }

  @Test def chrInfos(): Unit = {
    // Each chrinfo entry is chr:file:delimiter:position:outfile; empty or absent fields are
    // expected to fall back to the delimiter \\s, the -pcn value and a file named after the
    // chromosome with the -f extension.
    val c = new ConfigC(Options.parse(Array("-frame", "hg19", "-pcn", "p36", "-f", "gif",
      "-chrinfo", "chr1:a.loca,chr2:b.txt::pos,chr3:c.txt:;:p3:o.png")))
    assertEquals(ChrInfoC(chr1, new File("a.loca"), "\\s", "p36", new File("chr1.gif")), c.chrInfos(chr1))
    assertEquals(ChrInfoC(chr2, new File("b.txt"), "\\s", "pos", new File("chr2.gif")), c.chrInfos(chr2))
    assertEquals(ChrInfoC(chr3, new File("c.txt"), ";", "p3", new File("o.png")), c.chrInfos(chr3))
    // Here -delimiter sets the default delimiter, and chr2 shows the position name defaulting to
    // position.
    val p = new ConfigP(Options.parse(Array("-frame", "hg19", "-delimiter", ",") ++ colour ++
      Seq("-chrinfo", "chr1:a.loca::pos,chr2:b.txt")))
    assertEquals(ChrInfoP(chr1, new File("a.loca"), ",", "pos"), p.chrInfos(chr1))
    assertEquals(ChrInfoP(chr2, new File("b.txt"), ",", "position"), p.chrInfos(chr2))
  }

  @Test def inputPattern(): Unit = {
    val dir = Files.createTempDirectory("locav").toFile
    Seq("chr1", "chr13", "chrX.txt").foreach(n => new File(dir, n + ".loca").createNewFile())
    // $$ in the interpolated string yields a literal $, which is expected to match chr1 and chr13
    // but not chrX.txt.
    val p = new ConfigP(Options.parse(Array("-frame", "hg19", "-i", s"$dir/$$.loca") ++ colour))
    assertEquals(Set(chr1, chr13), p.chrInfos.keySet)
  }

  @Test def tableFile(): Unit = {
    val file = File.createTempFile("table", ".loca")
    val w = new PrintWriter(file)
    w.print("head\n1\n2\n3\n")
    w.close()
    var header = ""
    // read calls the header parser at once, so header is already set before any row is read.
    val rows = TableFile.read(file) { h => header = h; _.toInt }
    assertEquals("head", header)
    assertEquals(List(1, 2, 3), rows.toList)
  }
}
