#!/bin/sh
# Test stand-in for the file-open script (BRARILIO_FILE_OPEN_SCRIPT) and for the browser: records its arguments.
echo "$@" >> "$OPEN_RECORD"
