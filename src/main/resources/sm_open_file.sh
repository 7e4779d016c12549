#!/bin/sh
# Opens a file with the command that its extension is associated with.
# Usage: sm_open_file.sh -e <file>
# The associations (lines "ext:command %f") are read from
# $BRARILIO_DATA/<os>/ClientConfiguration/sm_extension_association_file_config.txt,
# else from the same file in <BrariLio home>/<os>/ClientConfiguration beside this script's folder.
# Exit codes: 0 ok, 1 file not found, 2 configuration invalid, 3 access denied,
# 4 unknown type, 5 no association, 6 the command failed.
[ "$1" = "-e" ] && shift
file=$1
[ -e "$file" ] || exit 1
[ -r "$file" ] || exit 3
osdir=$(cd "$(dirname "$0")/.." && pwd)
conf=$BRARILIO_DATA/${osdir##*/}/ClientConfiguration/sm_extension_association_file_config.txt
[ -f "$conf" ] || conf=$osdir/ClientConfiguration/sm_extension_association_file_config.txt
[ -r "$conf" ] || exit 2
name=${file##*/}
case $name in
	?*.?*) ext=${name##*.} ;;
	*) exit 4 ;;
esac
cmd=
while IFS= read -r line || [ -n "$line" ]; do
	case $line in
		"$ext":*) cmd=${line#*:}; break ;;
	esac
done < "$conf"
[ -n "$cmd" ] || exit 5
case $cmd in
	*%f*) ;;
	*) exit 2 ;;
esac
sh -c "${cmd%%\%f*}\"\$1\"${cmd#*%f}" sh "$file" > /dev/null 2>&1 || exit 6
