/*
 * Prints command-line usage text for the plotting tools to standard output; nothing is parsed or
 * returned. plot writes the NAME, SYNOPSIS, DESCRIPTION and shared option entries, ending at the
 * -colour entry. plotc and plotp each write their own -chrinfo and -person entries plus an
 * EXAMPLE. Their text starts indented at option level with no heading, so it reads as a
 * continuation of plot's output.
 */
package pelbenor.locav

/**
 * Holds no fields; each method only prints.
 */
object Help
{
	/**
	 * Procedure syntax, so it returns Unit. A triple-quoted literal keeps backslashes as written,
	 * so the defaults \s and ^NA(?:\d{5,7})_[AB]$ print literally rather than as escapes. With no
	 * s interpolator, the $ in "data/$.loca" also prints as-is.
	 */
	def plot() {

		// stripMargin removes leading whitespace up to and including the first | on each line. The
		// first line, NAME, has no | and no leading spaces, so it prints flush left like the
		// stripped lines. println adds a newline after the last description line.
		println(
"""NAME
      |        locav - plotp
      |
      |SYNOPSIS
      |        plotp [options]
      |
      |DESCRIPTION
      |        Draw loca data to an image.
      |
      |OPTIONS
      |        --help
      |            Show this help info
      |        -frame name
      |            name: Assembly Name (require), hg16|hg17|hg18|hg19|hg20
      |        -pcn pcn
      |            pcn: Global Poistion Column Name, The default value is "position".
      |            example: "position_b36" for hg18, see your data
      |        -pcp pcp
      |            pcp: Person Column Pattern, if not assign -person option system will search colomn from input file
      |            using this pattern. The default value is "^NA(?:\d{5,7})_[AB]$".
      |        -delimiter dlm
      |            dlm: Global column delimiting char. Default value is "\s".
      |        -i ifp
      |            ifp: Input File Pattern, example "data/$.loca", The "$" will be replaced by
      |            "chr1-chr22,chrX,chrY,chrM". The default value is "$.loca".
      |        -suffix-a a
      |            a: suffix of A strand, the default value is "_A".
      |        -suffix-b b
      |            b: suffix of B strand, the default value is "_B".
      |        -f fmt
      |            fmt: Output File Format, jpg|png|gif, the default value is "png".
      |        -w width
      |            width: Picture Width, the default value is 5100.
      |        -h height
      |            height: Picture Height, the default value is 3300.
      |        -font-size fs
      |            fs: Font Size, the default value is Picture Width * 1%.
      |        -left-margin lm
      |            lm: Left Margin, the default value is Picture Width * 4%.
      |        -right-margin rm
      |            rm: Right Margin, the default value is Picture Width * 4%.
      |        -top-margin tm
      |            tm: Top Margin, the default value is Picture Height * 4.2%.
      |        -bottom-margin bm
      |            bm: Bottom Margin, the default value is Picture Height * 4.2%.
      |        -text-color tc
      |            tc: Text Color, the default value is "010101".
      |        -text-border-color tbc
      |            tbc: Text Border Color, the default value is "808080".
      |        -text-backgroud tb
      |            tb: Text Backgroud, the default value is "FFFFEE".
      |        -unknown-color ulc
      |            ulc: Unknown Loci Color, the default value is "E0E0E0".
      |        -unassigned-color uadc
      |            uknc: Unassigned Loci Color, the default value is "F0F0F0".
      |        -body-border-color bbc
      |            bbc: Body Border Color, the default value is "FFA500".
      |        -hide-info
      |            Hide personal infomation which is printed at top left corner.
      |        -hide-date
      |            Hide print date which si printed at top right corner.
      |        -colour rcode:color:display[:group][,...]
      |            coloring scheme.
      |            rcode: refcode, rcode is in the loca data file indicate the ancestry.
      |            color: Color
      |            display: rcode description """.stripMargin)
	}

	/**
	 * Writes the plotc tail: -chrinfo includes an outfile field, and -person takes only sample
	 * IDs.
	 */
	def plotc() {

		// The first line has no margin bar, so its eight literal spaces before -chrinfo stay and
		// match the eight spaces kept after each | on later lines. The space before the closing
		// quotes also prints.
		println(
"""        -chrinfo id:infile:[limiter]:[pcn]:[outfile][,...]
      |            chromosome information, this option can avoid searching from "-i" option.
      |            id: Chromosome ID.
      |            infile: Input File Name.
      |            delimiter: Column Delimiter, this option can cover the global delimiter.
      |            pcn: Position Column Name, this option can cover global pcn.
      |            outfile: Output File Name, the default value is "id.fmt".
      |        -person id[,...]
      |            Sample information, this option can avoid searching sample from data files.
      |            id: Sample ID.
      |EXAMPLE
      |        plotc -frame hg18 -pcn position_b36 -colour 0:ff0000:AA:A,1:00ff00:BB:A,o:0000ff:CC:T
      |            -chrinfo chr1:chr1.loca::: """.stripMargin)

	}

	/**
	 * Writes the plotp tail: -chrinfo has no outfile field, and -person instead takes optional
	 * info and outfile fields for each sample.
	 */
	def plotp() {

		// Same layout as plotc: eight literal leading spaces on the first line line up with the
		// stripped lines, and the EXAMPLE uses a single sample ID.
		println(
"""        -chrinfo id:infile:[limiter]:[pcn][,...]
      |            chromosome information, this option can avoid searching from "-i" option.
      |            id: Chromosome ID.
      |            infile: Input File Name.
      |            delimiter: Column Delimiter, this option can cover the global delimiter.
      |            pcn: Position Column Name, this option can cover global pcn.
      |        -person id[:info[:outfile]][,...]
      |            Sample information, this option can avoid searching sample from data files.
      |            id: Sample ID.
      |            info: Personal Information, which will be printed at top left corner.
      |            outfile: Output File Name, the default value is "id.fmt".
      |EXAMPLE
      |        plotp -frame hg18 -pcn position_b36 -colour 0:ff0000:AA:A,1:00ff00:BB:A,o:0000ff:CC:T
      |            -person NA12749 """.stripMargin)
	}
}
