// Stand-in for the Fetch download library (com.tonyodev.fetch2core), which no registry here serves:
// the block type its listener names. This replacement downloads each file in one piece.
package com.tonyodev.fetch2core

interface DownloadBlock
