/* Stand-in for the MSA OAID SDK's native library libmsaoaidsec: empty, so that System.loadLibrary("msaoaidsec") finds it. */
